package app.browser;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickHandler implements View.OnClickListener
{
	public final int index;
	public final MessageDialog dialog;

	public ButtonClickHandler(MessageDialog owner, int type)
	{
		index = type;
		dialog = owner;
	}

	@Override
	public final void onClick(View view)
	{
		switch (index)
		{
			case 0:
			{
				try
				{
					DialogInterface.OnClickListener listener = dialog.leftListener;
					if (listener != null)
					{
						listener.onClick(dialog, 0);
					}

					dialog.dismiss();
				}
				catch (Exception e)
				{
				}

				break;
			}
			default:
			{
				try
				{
					DialogInterface.OnClickListener listener = dialog.rightListener;
					if (listener != null)
					{
						listener.onClick(dialog, 0);
					}

					dialog.dismiss();
				}
				catch (Exception e)
				{
				}

				break;
			}
		}
	}
}
