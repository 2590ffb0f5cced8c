package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import app.shell.main.R;


public final class MessageDialog extends Dialog
{
	public String leftText;
	public String rightText;

	public String messageText;
	public String htmlText;
	
	public Activity ownerActivity;

	public DialogInterface.OnClickListener rightListener;
	public DialogInterface.OnClickListener leftListener;

	public int width;
	public int height;

	public MessageDialog(Activity parent)
	{
		super(parent, R.style.MessageDialog);

		width = 0;
		height = 300;
		messageText = null;
		htmlText = null;
		rightText = null;
		leftText = null;
		rightListener = null;
		leftListener = null;

		try
		{
			ownerActivity = parent;

			Window window = getWindow();
			width = parent.getResources().getDimensionPixelSize(R.dimen.dialog_width);
			height = WindowManager.LayoutParams.WRAP_CONTENT;

			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			params.height = height;
			window.setAttributes(params);

			setCanceledOnTouchOutside(false);
			setCancelable(false);
		}
		catch (Exception e)
		{
			showError(parent, e.getLocalizedMessage());
		}
	}

	public MessageDialog(Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public static void showError(Activity activity, String message)
	{
		if (activity == null)
			return;

		Dialog dialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.alert_title)).setMessage(message).setIcon(R.drawable.error_icon).setPositiveButton(activity.getString(R.string.ok), new ExitDialogListener(3)).create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public final void dismiss()
	{
		try
		{
			super.dismiss();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		View view = View.inflate(ownerActivity, R.layout.message_dialog, null);
		TextView butLeft = view.findViewById(R.id.but_left);
		TextView txtMessage = view.findViewById(R.id.txt_message);
		TextView butRight = view.findViewById(R.id.but_right);
		TextView txtHtml = view.findViewById(R.id.txt_html);
		txtHtml.setText(Html.fromHtml(htmlText));
		txtMessage.setText(messageText);
		butLeft.setOnClickListener(new ButtonClickHandler(this, 0));
		butRight.setOnClickListener(new ButtonClickHandler(this, 1));
		butLeft.setText(leftText);
		butRight.setText(rightText);
		addContentView(view, new ViewGroup.LayoutParams(width, height));
	}

	@Override
	public final void show()
	{
		if (ownerActivity != null)
		{
			if (ownerActivity.isFinishing())
				return;

			if (ownerActivity.isDestroyed())
				return;
		}

		super.show();
	}
}
