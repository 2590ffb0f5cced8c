package app.browser;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.shell.main.StringDecoder;
import app.web.ui.X5WebActivity;

public final class X5JsBridge
{
	public final X5WebActivity host;

	public X5JsBridge(X5WebActivity host)
	{
		this.host = host;
		getSeed();
	}

	public static String getSeed()
	{return "gkxvzum9bl73p2etjn6w4evh7vxfspboaal";}
	
	public static void trace(String input, String output)
	{}

	public static String decodeText(String input)
	{
		try
		{
			String result = new String(Base64.decode(input, Base64.DEFAULT));
			getSeed();

			// keep the part after the separator; undecodable input is returned as is
			result = result.split("\u01dcf\u0107")[1];

			getSeed();
			trace("\\'", "\\'");
			getSeed();
			result = result.replace("\\'", "'");
			getSeed();
			trace("\\n", "\\n");
			getSeed();
			trace("\n", "\n");
			result = result.replace("\\n", "\n");
			getSeed();
			trace("\\r", "\\r");
			getSeed();
			trace("", "");
			result = result.replace("\\r", "");
			getSeed();

			return result;
		}
		catch (Exception e)
		{
			getSeed();
			return input;
		}
	}

	@JavascriptInterface
	public void onCustomButtonClicked()
	{
		if (host.webView.getX5WebViewExtension() != null)
		{
			getSeed();
			Toast.makeText(host, StringDecoder.decode(decodeText("")), Toast.LENGTH_LONG).show();
			Bundle data = new Bundle();
			getSeed();
			trace("w7zDucSLx5xmxId4NVR1bjRqRWljZWNZY1NEYzNSaGJtUmhjbVJHZFd4c1UyTnlaV1Z1eDV4aHhJUEhsc2VjeElzPcecZsSHZMeaxIs=", "w7zDucSLx5xmxId4NVR1bjRqRWljZWNZY1NEYzNSaGJtUmhjbVJHZFd4c1UyTnlaV1Z1eDV4aHhJUEhsc2VjeElzPcecZsSHZMeaxIs=");
			data.putBoolean(StringDecoder.decode(decodeText("")), true);
			getSeed();
			trace("w7llxI3HnGbEh3g1VEhsTVNMeDV4aHhJTnpkWEJ3YjNKMFRHbDBaVmR1Wk1lY1ljU0R3N25IbHNTTsecZsSHw7rHlsSN", "w7llxI3HnGbEh3g1VEhsTVNMeDV4aHhJTnpkWEJ3YjNKMFRHbDBaVmR1Wk1lY1ljU0R3N25IbHNTTsecZsSHw7rHlsSN");
			data.putBoolean(StringDecoder.decode(decodeText("")), false);
			getSeed();
			trace("w7zHlMSPx5xmxIdZbUhFamNlY1ljU0RSR1ZtWVhWc2RGWnBaR1Z2VTJOeVpXVnV4NXhoeElQSGxHVEVqdz09x5xmxIfHmMO5xI8=", "w7zHlMSPx5xmxIdZbUhFamNlY1ljU0RSR1ZtWVhWc2RGWnBaR1Z2VTJOeVpXVnV4NXhoeElQSGxHVEVqdz09x5xmxIfHmMO5xI8=");
			data.putInt(StringDecoder.decode(decodeText("")), 2);

			IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
			getSeed();
			x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodeText("")), data);
		}
		getSeed();
	}

	@JavascriptInterface
	public void onLiteWndButtonClicked()
	{
		if (host.webView.getX5WebViewExtension() != null)
		{
			getSeed();
			trace("x5jDucSTx5xmxId4NXhqeEpISG5HSEVnK1c4Z09XUXIrV3dqK2VxbCthb29lVzhqOGVjWWNTRFkyUEVrdz09x5xmxIdixavEkw==", "x5jDucSTx5xmxId4NXhqeEpISG5HSEVnK1c4Z09XUXIrV3dqK2VxbCthb29lVzhqOGVjWWNTRFkyUEVrdz09x5xmxIdixavEkw==");
			Toast.makeText(host, StringDecoder.decode(decodeText("")), Toast.LENGTH_LONG).show();
			
			Bundle bundle = new Bundle();
			getSeed();
			trace("ZMeYxJXHnGbEh1plNmZpTVNUeDV4aHhJTnpkR0Z1WkdGeVpFWjFiR3hUWTNKbFpXN0huR0hFZzJOaHhKVT3HnGbEh2ZixIE=", "ZMeYxJXHnGbEh1plNmZpTVNUeDV4aHhJTnpkR0Z1WkdGeVpFWjFiR3hUWTNKbFpXN0huR0hFZzJOaHhKVT3HnGbEh2ZixIE=");
			bundle.putBoolean(StringDecoder.decode(decodeText("")), false);
			getSeed();
			bundle.putBoolean(StringDecoder.decode(decodeText("")), true);
			getSeed();
			bundle.putInt(StringDecoder.decode(decodeText("")), 2);

			IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
			getSeed();
			trace("x5jHmMSHx5xmxIdaTWVheElYSG5HSEVnM05sZEZacFpHVnZVR0Z5WVcxeng1eGh4SVBGcThlWXhJYz3HnGbEh8O8YcSH", "x5jHmMSHx5xmxIdaTWVheElYSG5HSEVnM05sZEZacFpHVnZVR0Z5WVcxeng1eGh4SVBGcThlWXhJYz3HnGbEh8O8YcSH");
			x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodeText("")), bundle);
		}
		getSeed();
	}

	@JavascriptInterface
	public void onPageVideoClicked()
	{
		if (host.webView.getX5WebViewExtension() != null)
		{
			getSeed();
			trace("w7nHmMSJx5xmxId3N3pIbk1TSHg1eGh4SVBwb2JYcG5hTGxob1hsaGFqbHNZL21rcTNtbEw3bXFLSGx2SS9IbkdIRWc4V3Jac1NKx5xmxIfDumbEiQ==", "w7nHmMSJx5xmxId3N3pIbk1TSHg1eGh4SVBwb2JYcG5hTGxob1hsaGFqbHNZL21rcTNtbEw3bXFLSGx2SS9IbkdIRWc4V3Jac1NKx5xmxIfDumbEiQ==");
			Toast.makeText(host, StringDecoder.decode(decodeText("")), Toast.LENGTH_LONG).show();
			Bundle bundle = new Bundle();
			getSeed();
			trace("x5rDusSLx5xmxId4NXpEdWNTSng1eGh4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzdIbkdIRWc4ZVdac1NMx5xmxIdix5jEiw==", "x5rDusSLx5xmxId4NXpEdWNTSng1eGh4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzdIbkdIRWc4ZVdac1NMx5xmxIdix5jEiw==");
			bundle.putBoolean(StringDecoder.decode(decodeText("")), false);
			getSeed();
			bundle.putBoolean(StringDecoder.decode(decodeText("")), false);
			getSeed();
			trace("x5plxI/HnGbEh1pjZVl4STNIbkdIRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJzZWNZY1NEWW1iRWp3PT3HnGbEh8O8YcSP", "x5plxI/HnGbEh1pjZVl4STNIbkdIRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJzZWNZY1NEWW1iRWp3PT3HnGbEh8O8YcSP");
			bundle.putInt(StringDecoder.decode(decodeText("")), 1);
			IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
			getSeed();
			trace("w7nun4jEkcecZsSHdzd4aHhJL0huR0hFZzNObGRGWnBaR1Z2VUdGeVlXMXp4NXhoeElQRHVzZVl4SkU9x5xmxIfHlmPEkQ==", "w7nun4jEkcecZsSHdzd4aHhJL0huR0hFZzNObGRGWnBaR1Z2VUdGeVlXMXp4NXhoeElQRHVzZVl4SkU9x5xmxIfHlmPEkQ==");
			x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodeText("")), bundle);
		}
		getSeed();
	}

	@JavascriptInterface
	public void onX5ButtonClicked()
	{
		if (host.webView.getX5WebViewExtension() != null)
		{
			getSeed();
			Toast.makeText(host, StringDecoder.decode(decodeText("")), Toast.LENGTH_LONG).show();
			Bundle bundle = new Bundle();
			getSeed();
			bundle.putBoolean(StringDecoder.decode(decodeText("")), false);
			getSeed();
			trace("YseUxIPHnGbEh1pNZVd4SUhIbkdIRWczTjFjSEJ2Y25STWFYUmxWMjVreDV4aHhJUEhtR2JFZ3c9PcecZsSHYcecxIM=", "YseUxIPHnGbEh1pNZVd4SUhIbkdIRWczTjFjSEJ2Y25STWFYUmxWMjVreDV4aHhJUEhtR2JFZ3c9PcecZsSHYcecxIM=");
			bundle.putBoolean(StringDecoder.decode(decodeText("")), false);
			getSeed();
			bundle.putInt(StringDecoder.decode(decodeText("")), 2);
			IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
			getSeed();
			x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodeText("")), bundle);
		}
		getSeed();
	}
}
