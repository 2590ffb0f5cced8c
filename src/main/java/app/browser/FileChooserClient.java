package app.browser;

import android.net.Uri;
import android.util.Base64;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.web.ui.WebActivity;

public final class FileChooserClient extends WebChromeClient
{
	public final WebActivity owner;

	public FileChooserClient(WebActivity owner)
	{
		this.owner = owner;
		getSeed();
	}
	
	public static void pi(String seed, String value)
	{}

	public static String getSeed()
	{return 	"uwjusar0s6z176wsbad36b38lnsiy6eqtg5ava88iwtwe1o";}

	public static String decodeText(String value)
	{
		String result;
		try
		{
			result = new String(Base64.decode(value, Base64.DEFAULT));
			getSeed();

			// keep the part after the separator; undecodable input is returned as is
			result = result.split("\ue7c8\u016b\u0107")[1];
		}
		catch (Exception e)
		{
			getSeed();

			return value;
		}
		
		getSeed();
		getSeed();
		pi("'", "'");
		result = result.replace("\\'", "'");
		getSeed();
		getSeed();
		
		result = result.replace("\\n", "\n");
		getSeed();
		getSeed();
		
		result = result.replace("\\r", "");
		getSeed();

		return result;
	}

	@Override
	public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
	{owner.uploadCallback = filePathCallback;
		
		// 调用文件选择方法
		WebActivity.openFileChooser(owner);
		return true;
	}

	@Override
	public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
	{
		// 调用文件选择方法
		WebActivity user = this.owner;
		user.singleUploadCallback = uploadFile;
		WebActivity.openFileChooser(user);
		getSeed();
	}
}
