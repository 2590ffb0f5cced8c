/*
 * Handles clicks for two kinds of dialog, chosen by the constructor used and fixed in kind. For
 * kind 0 it checks a typed activation code: the first six characters must equal the first six hex
 * digits of a digest of the input text plus the name, and any longer suffix sets how many days
 * past a build date the code stays valid. Results go to the activity's private preferences and a
 * message dialog is shown. For kind 1 it is a spinner's popup, which shows the adapter as a
 * single-choice list and forwards the chosen position back to the spinner. The four Object fields
 * change meaning with kind, so each cast depends on which constructor ran.
 */
package app.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;

import alertdialog.AlertParams;
import alertdialog.DialogWindow;
import app.browser.ExitDialogListener;
import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;
import config.AppSettings;
import alert.AlertBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import widget.ListViewHelper;
import widget.PopupInterface;
import widget.Spinner;
import widget.SpinnerAdapter;

public final class CodeDialogListener implements DialogInterface.OnClickListener, PopupInterface {
	// 0: activation code dialog, 1: spinner popup
	public final int kind;
	/**
	 * Kind 0 holds the code EditText; kind 1 holds the popup currently shown, or null when there
	 * is none.
	 */
	public KeyEvent.Callback codeOrDialog;
	public Object contextOrTitle;
	public Object inputOrAdapter;
	public final Object nameOrSpinner;

	public static String dummyText() {
		return "";
	}

	/**
	 * Base64-decodes the argument and takes the second piece of a split, returning the argument
	 * unchanged if either step throws, then turns each escaped quote into a plain quote.
	 */
	public static String decodeText(String orig) {
		String convertedName;

		try {
			String converted = new String(Base64.decode(orig, Base64.DEFAULT));

			dummyText();

			log("", "");

			convertedName = converted.split("")[1];
		}
		catch (Exception e) {
			dummyText();

			return orig;
		}

		dummyText();
		dummyText();

		log("'", "'");

		convertedName = convertedName.replace("\\'", "'");

		dummyText();
		dummyText();

		convertedName = convertedName.replace("", "\n");

		dummyText();
		dummyText();

		log("", "");

		convertedName = convertedName.replace("", "");

		dummyText();

		return convertedName;
	}

	/**
	 * Kind 0: the activity, both text fields and the name must all be given, because onClick casts
	 * each of them without a null check.
	 */
	public CodeDialogListener(EditText code, BrowserActivity context, EditText input, String name) {
		super();

		this.kind = 0;
		this.codeOrDialog = code;
		this.contextOrTitle = context;
		this.inputOrAdapter = input;
		this.nameOrSpinner = name;

		dummyText();
	}

	/**
	 * Kind 1 leaves the other fields null, so showPopup does nothing until setAdapter has been
	 * called, and a null title leaves the popup untitled.
	 */
	public CodeDialogListener(Spinner spinner) {
		super();

		this.kind = 1;
		this.nameOrSpinner = spinner;

		dummyText();
	}


	public static void log(String category, String text) {
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Object name = this.nameOrSpinner;

		switch (kind) {
			case 0: {
				// Trimming lets stray spaces around the code still match.
				String code = ((EditText) this.codeOrDialog).getText().toString().trim();
				
				int lengthCode = code.length();

				Activity context = (BrowserActivity) this.contextOrTitle;

				dummyText();

				String message = StringDecoder.decode(decodeText(""));

				dummyText();

				String buttonText = StringDecoder.decode(decodeText(""));

				dummyText();

				log("", "");

				String title = StringDecoder.decode(decodeText(""));

				String builtDate;

				// characters after the sixth are a hex number; a multiple of 23 gives the days of validity
				if (lengthCode > 6) {
					String separator = code.substring(6);
					
					code = code.substring(0,6);
					
					Calendar cal = Calendar.getInstance();

					dummyText();
					
					// an unreadable build date leaves the calendar at today
					try {
						// The parsed date is the start point that the suffix's days are added to.
						cal.setTime(new Date(StringDecoder.decode(decodeText(""))));
					} catch (IllegalArgumentException e) {
					}
					
					int intSeparator = -1;

					try {
						// Suffix "45" parses to 69, and 69 % 23 == 0 gives 3 days. Suffix "46"
						// gives 70, which is not a multiple, so the count stays -1.
						int parsedSeparator = Integer.parseInt(separator, 16);
						if (parsedSeparator % 23 == 0) {
							intSeparator = parsedSeparator / 23;
						}
					} catch (NumberFormatException nfe) {
					}
					
					// A count of -1 from a bad suffix moves the date a day back. With the calendar
					// left at today, that expiry is already past.
					cal.add(Calendar.DAY_OF_YEAR, intSeparator);
					
					Date futureDate = cal.getTime();

					// An expiry at or before now shows the message dialog and returns before the
					// digest is checked.
					if (futureDate.compareTo(new Date()) <= 0) {
						AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
						mAlertDialog.setMessage(message);
						mAlertDialog.setTitle(title);
						mAlertDialog.setCancelable(false);
						mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, buttonText, new ExitDialogListener(6));
						mAlertDialog.show();

						dummyText();
						
						return;
					}

					String s = futureDate.toString();

					int mode = AppSettings.mode;

					SharedPreferences.Editor cbxEditor = context.getPreferences(Activity.MODE_PRIVATE).edit();

					dummyText();
					
					// commit writes synchronously, so the stored expiry is in place before any
					// dialog appears.
					cbxEditor.putString(StringDecoder.decode(decodeText("")), s);
					
					cbxEditor.commit();

					dummyText();
					
					log("", "");

					builtDate = StringDecoder.decode(decodeText(""));

					dummyText();
					
					// The success message is a prefix, the expiry formatted with a decoded
					// pattern, and a suffix.
					builtDate += new SimpleDateFormat(StringDecoder.decode(decodeText(""))).format(futureDate);

					dummyText();
					
					log("", "");

					builtDate += StringDecoder.decode(decodeText(""));
				} else {
					dummyText();

					log("", "");

					// A code of six characters or fewer carries no expiry and gets a fixed success
					// message.
					builtDate = StringDecoder.decode(decodeText(""));
				}
			
				String code1 = ((EditText) this.inputOrAdapter).getText().toString();
				
				String authText = (String) name;
				String output;
				// the code must match the first six hex digits of the digest of input and name
				try {
					// getBytes uses the platform default charset, so non-ASCII input can hash
					// differently on other platforms.
					String input = code1 + authText; 

					dummyText();

					MessageDigest mdEnc = MessageDigest.getInstance("");
					mdEnc.update(input.getBytes());
					
					byte[] messageDigest = mdEnc.digest();
					StringBuilder hexString = new StringBuilder();
					for (int i=0;i<messageDigest.length;i++) {
						// Adding 0x100 and dropping the first digit gives two lowercase digits per
						// byte, e.g. 0x0A becomes "10a", then "0a".
						hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
					}
					// Six hex digits are the first three digest bytes. A trimmed code shorter than
					// six characters can never match them.
					output = hexString.toString().substring(0,6);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					// A null output makes the equals below false, so the failure dialog is shown.
					output = null;
				}


				// The comparison is case-sensitive against lowercase hex digits.
				if (code.equals(output)){
					int mode = AppSettings.mode;

					SharedPreferences.Editor cbxEditor = context.getPreferences(Activity.MODE_PRIVATE).edit();

					dummyText();

					String key = StringDecoder.decode(decodeText(""));

					dummyText();

					log("", "");

					cbxEditor.putString(key, decodeText(""));
					cbxEditor.commit();

					// The device id is stored under a second key in a separate commit, after the
					// first value is saved.
					String newDeviceId = AppUtils.getDeviceId(context);

					SharedPreferences.Editor cbxEditor2 = context.getPreferences(Activity.MODE_PRIVATE).edit();

					dummyText();

					log("", "");

					cbxEditor2.putString(StringDecoder.decode(decodeText("")), newDeviceId);

					cbxEditor2.commit();

					
					AlertDialog alert = new AlertDialog.Builder(context).create();

					alert.setMessage(builtDate);

					alert.setTitle(title);

					alert.setCancelable(false);
					alert.setButton(AlertDialog.BUTTON_NEGATIVE, buttonText, new ExitDialogListener(7));
					alert.show();
					
				}
				else {

					AlertDialog alert = new AlertDialog.Builder(context).create();

					alert.setMessage(message);
					alert.setTitle(title);

					alert.setCancelable(false);
					alert.setButton(AlertDialog.BUTTON_NEGATIVE, buttonText, new ExitDialogListener(8));
					alert.show();
				}

				dummyText();

				return;
			}
			default: {
				// which is the tapped row's position in the adapter.
				AdapterView<?> view = (Spinner) name;
				view.setSelection(which);
				if (view.getOnItemClickListener() != null) {
					// The item click is forwarded with the adapter's id for that row, but only
					// when the spinner has a listener to receive it.
					view.performItemClick(null, which, ((SpinnerAdapter) this.inputOrAdapter).getItemId(which));
				}

				// Closing the popup after a choice also clears the stored dialog.
				dismiss();

				dummyText();

				return;
			}
		}
	}


	@Override
	public boolean isShowing() {
		// With no popup shown this reports false rather than throwing.
		Dialog dialog = (DialogWindow) codeOrDialog;
		return dialog != null ? dialog.isShowing() : false;
	}

	@Override
	public void showPopup(int startX, int startY) {
		// Without an adapter there is nothing to list, so no dialog is built.
		if ((SpinnerAdapter) inputOrAdapter == null) {
			dummyText();

			return;
		}

		final Spinner spinner = (Spinner) this.nameOrSpinner;
		AlertBuilder builder = new AlertBuilder(spinner.getPopupContext());

		CharSequence title = (CharSequence) this.contextOrTitle;

		AlertParams params = (AlertParams) builder.params;
		if (title != null) {
			params.title = title;
		}

		SpinnerAdapter listAdapter = (SpinnerAdapter) this.inputOrAdapter;
		int selectedPosition = spinner.getSelectedItemPosition();

		params.adapter = listAdapter;
		// Passing this as the click listener routes row taps to the kind 1 branch of onClick.
		params.onClickListener = this;
		// The spinner's current selection is shown as the checked row.
		params.checkedItem = selectedPosition;
		params.singleChoice = true;

		DialogWindow dialog = builder.create();
		// Keeping the dialog lets dismiss and isShowing reach it later.
		codeOrDialog = dialog;

		AlertController.RecycleListView listView = dialog.controller.listView;
		// The start offsets are applied to the list before show.
		ListViewHelper.applyStartX(listView, startX);
		ListViewHelper.applyStartY(listView, startY);

		((DialogWindow) codeOrDialog).show();

		dummyText();
	}

	@Override
	public void dismiss() {
		DialogWindow dialog = (DialogWindow) codeOrDialog;
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second dismiss do nothing and makes isShowing return
			// false.
			codeOrDialog = null;
		}

		dummyText();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast throws ClassCastException for any adapter that is not a SpinnerAdapter.
		inputOrAdapter = (SpinnerAdapter) adapter;

		dummyText();
	}

	@Override
	public Drawable getIcon() {
		// No icon is ever stored, so this always returns null.
		dummyText();

		return null;
	}

	@Override
	public void setIcon(Drawable icon) {
		// The icon is ignored and only an error log entry is written.
		dummyText();

		log("", "");

		String id = StringDecoder.decode(decodeText(""));

		dummyText();

		log("", "");

		String content = StringDecoder.decode(decodeText(""));

		Log.e(id, content);

		dummyText();
	}

	@Override
	public int getHorizontalOffset() {
		// Offsets are not stored, so this is always 0.
		return 0;
	}

	@Override
	public void setHorizontalOffset(int pixels) {
		// The offset is ignored and only an error log entry is written.
		dummyText();

		log("", "");

		String id = StringDecoder.decode(decodeText(""));

		dummyText();

		log("", "");

		String content = StringDecoder.decode(decodeText(""));

		Log.e(id, content);

		dummyText();
	}

	@Override
	public CharSequence getTitle() {
		// In kind 1 this returns the title passed to setTitle, or null if none was set.
		CharSequence retStr = (CharSequence) contextOrTitle;

		dummyText();

		return retStr;
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title set here becomes the popup's title the next time showPopup runs.
		this.contextOrTitle = title;

		dummyText();
	}

	@Override
	public int getVerticalOffset() {
		return 0;
	}

	@Override
	public void setVerticalOffset(int pixels) {
		// The offset is ignored and only an error log entry is written.
		dummyText();

		log("", "");

		String id = StringDecoder.decode(decodeText(""));

		dummyText();

		log("", "");

		String content = StringDecoder.decode(decodeText(""));

		Log.e(id, content);

		dummyText();
	}

	@Override
	public void setSelectedIndex(int index) {
		// The index is ignored and only an error log entry is written. The popup's checked row
		// comes from the spinner's selection instead.
		dummyText();

		log("", "");

		String id = StringDecoder.decode(decodeText(""));

		dummyText();

		log("", "");

		String content = StringDecoder.decode(decodeText(""));

		Log.e(id, content);

		dummyText();
	}
}
