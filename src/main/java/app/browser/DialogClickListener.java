/*
 * Handles dialog button clicks in three modes chosen by kind, with payload cast to a different
 * type in each. Kind 0 takes the CachePromptTask from the download prompt: it reveals the
 * browser's action panel, installs a ViewActionListener for the URL on the left button and clicks
 * it at once, wires the other two buttons and dismisses. Kind 1 takes a WebTask whose thisArg is a
 * Context and whose param is a File, and starts an activity to open that file with its MIME type.
 * Any other kind compares the payload string with a decoded constant and exits the process on a
 * match.
 */
package app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;
import app.message.MessageRunnable;
import media.MediaScanner;
import app.webview.permission.WebTask;

import java.io.File;

public final class DialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final int kind;
    /**
     * CachePromptTask for kind 0, WebTask for kind 1, String for any other kind.
     */
    public final Object payload;

    public DialogClickListener(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
        dialogTagKey();
    }

    public static void logDialogPair(String s, String s1)
    {
    }

    public static String dialogTagKey()
    {
        return "i1vd17vis0td5yf4p30p5nlt4zpzhz8dm";
    }

    // Base64-decodes the input and keeps the part after the separator; returns the input unchanged if that fails
    public static String decodeDialogText(String decodedInput)
    {
        String decodedText;
        try
        {
            String rawText = new String(Base64.decode(decodedInput, 0));
            dialogTagKey();
            // Keeps the text after the first separator up to the next one; a missing separator or
            // bad Base64 throws and the catch returns the input unchanged.
            decodedText = rawText.split("a\u00f9\u0105")[1];
        }
        catch (Exception exception)
        {
            dialogTagKey();
            return decodedInput;
        }
        dialogTagKey();
        dialogTagKey();
        logDialogPair("'", "'");
        // Escaped quotes and newlines become real characters and escaped carriage returns are
        // removed, in that order.
        decodedText = decodedText.replace("\\'", "'");
        dialogTagKey();
        dialogTagKey();
        logDialogPair("\n", "\n");
        decodedText = decodedText.replace("\\n", "\n");
        dialogTagKey();
        logDialogPair("\\r", "\\r");
        dialogTagKey();
        decodedText = decodedText.replace("\\r", "");
        dialogTagKey();
        return decodedText;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which)
    {
        switch (kind)
        {
        case 0:
        {
            CachePromptTask cachepromptask = (CachePromptTask) payload;
            String s = (String) cachepromptask.url;
            // The task's activity field is cast to BrowserActivity here, so the prompt must have
            // been built with one.
            BrowserActivity browser = (BrowserActivity) cachepromptask.activity;
            browser.actionPanel.setVisibility(View.VISIBLE);
            browser.leftButton.setOnClickListener(new ViewActionListener(browser, s, 0));
            // The listener is installed before performClick, so the click runs the new
            // ViewActionListener for this URL right away.
            browser.leftButton.performClick();
            browser.centerButton.setOnClickListener(new BrowserToolbarListener(browser, 1));
            browser.rightButton.setOnClickListener(new BrowserToolbarListener(browser, 2));
            dialoginterface.dismiss();
            dialogTagKey();
            return;
        }

        case 1:
        {
            WebTask webtask = (WebTask) payload;
            // Dismissed first, so the dialog closes even if no app can open the file.
            dialoginterface.dismiss();
            try
            {
                dialogTagKey();
                logDialogPair("Y2PEiWHDucSFWk1POHhJSEhuR0hFZzJGdVpISnZhV1F1YVc1MFpXNTBMbUZqZEdsdmJpNVdTVVZYeDV4aHhJUER1c2VheElNPWHDucSFw7rDusSJ", "Y2PEiWHDucSFWk1POHhJSEhuR0hFZzJGdVpISnZhV1F1YVc1MFpXNTBMbUZqZEdsdmJpNVdTVVZYeDV4aHhJUER1c2VheElNPWHDucSFw7rDusSJ");
                String action = StringDecoder.decode(decodeDialogText("Y2PEiWHDucSFWk1POHhJSEhuR0hFZzJGdVpISnZhV1F1YVc1MFpXNTBMbUZqZEdsdmJpNVdTVVZYeDV4aHhJUER1c2VheElNPWHDucSFw7rDusSJ"));
                Intent intent = new Intent(action);
                // From API 24 on, a file Uri goes through FileProvider and carries the read grant;
                // earlier versions use a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    Context context = (Context) webtask.thisArg;
                    String packageName = context.getPackageName();
                    dialogTagKey();
                    // The authority is the package name plus a decoded suffix and must match a
                    // declared FileProvider, otherwise getUriForFile throws
                    // IllegalArgumentException, which the catch below does not handle.
                    Uri uri = FileProvider.getUriForFile(context, packageName + StringDecoder.decode(decodeDialogText("x5zDvMSLYcO5xIV4YXZGcThTRHg1eGh4SU11Wm1sc1pWQnliM1pwWkdWeXg1eGh4SVBGcSs2ZmlNU0Zhw7nEhcWrx5jEiw==")), (File) webtask.param);
                    // A new task, because the Context may not be an Activity task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setFlags above replaced every flag, so the read grant must be added
                    // afterwards with addFlags.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, MediaScanner.getMimeType((File) webtask.param));
                } else
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile((File) webtask.param), MediaScanner.getMimeType((File) webtask.param));
                }
                ((Context) webtask.thisArg).startActivity(intent);
            }
            catch (ActivityNotFoundException activitynotfoundexception)
            {
                // thisArg is cast to Activity here, so it must be one for the error message to
                // reach the UI thread.
                Activity activity = (Activity) webtask.thisArg;
                String message = activitynotfoundexception.toString();
                activity.runOnUiThread(new MessageRunnable(activity, message, 0));
            }
            dialogTagKey();
            return;
        }

        default:
        {
            String s = (String) payload;
            dialogTagKey();
            // The process exits only when payload equals the decoded constant; otherwise this
            // branch leaves everything as it is.
            if (s.equals(decodeDialogText("x5Tun4jEh2HDucSFdHJ1ZWHDucSFw7lixIc=")))
            {
                System.exit(0);
            }
            dialogTagKey();
            return;
        }
        }
    }
}
