/*
 * Implements a Runnable with two modes, fixed by which constructor built it. In mode 0 it checks
 * storage permission, reduces the URL to a short display name and shows a MessageDialog asking for
 * confirmation. The confirm button gets a DialogClickListener holding this task, and that listener
 * later reads url and activity back from it. In mode 1 the fields are set after construction: run
 * calls the ResultCallable in activity and posts a WebTask with the result and the ResultCallback
 * in url to the Handler in owner. Fields are typed Object and cast per mode, so the two setups
 * must not be mixed.
 */
package app.browser;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import app.shell.main.BrowserActivity;
import app.shell.main.R;
import app.shell.main.StringDecoder;
import async.ResultCallable;
import results.ResultCallback;
import app.prefs.ToastHelper;
import app.webview.permission.WebTask;

import java.security.MessageDigest;
import java.util.HashMap;

public final class CachePromptTask
    implements Runnable
{

    /**
     * In mode 0 this is the dialog host, and the confirm listener casts it to BrowserActivity, so
     * it must be one; in mode 1 it is the ResultCallable to run.
     */
    public Object activity;
    /**
     * 0 selects the download prompt and any other value selects the call-and-post path; it is set
     * only by the constructors.
     */
    public final int kind;
    /**
     * BrowserActivity in mode 0; in mode 1 it is the Handler the WebTask is posted to.
     */
    public Object owner;
    /**
     * URL string in mode 0; in mode 1 it is the ResultCallback placed in the WebTask.
     */
    public Object url;

    /**
     * Leaves activity, owner and url null, so owner must be set to a Handler before run, because
     * the post in the default branch sits outside any catch.
     */
    public CachePromptTask()
    {
        kind = 1;
        runTagKey();
    }

    public CachePromptTask(BrowserActivity browseractivity, Activity activity1, String s)
    {
        kind = 0;
        owner = browseractivity;
        activity = activity1;
        url = s;
        runTagKey();
    }

    public static String runTagKey()
    {
        return "p0vp39d87ja0t7muniir3cduhrnqq8codkq8i";
    }

    // Base64-decodes the input and keeps the part after the separator; returns the input unchanged if that fails
    public static String decodeRunText(String decodedInput)
    {
        String decodedText;
        try
        {
            String rawText = new String(Base64.decode(decodedInput, 0));
            runTagKey();
            logRunPair("f\u00fa\u010f", "f\u00fa\u010f");
            // Keeps only the text between the first and second separator; with no separator, index
            // 1 is out of range, and invalid Base64 also throws, so either way the catch returns
            // the input unchanged.
            decodedText = rawText.split("f\u00fa\u010f")[1];
        }
        catch (Exception exception)
        {
            runTagKey();
            return decodedInput;
        }
        runTagKey();
        runTagKey();
        logRunPair("'", "'");
        // Escaped quotes and escaped newlines become real characters and escaped carriage returns
        // are dropped, so "a\nb" written with a backslash comes out as a, a line break, then b.
        decodedText = decodedText.replace("\\'", "'");
        runTagKey();
        runTagKey();
        logRunPair("\n", "\n");
        decodedText = decodedText.replace("\\n", "\n");
        runTagKey();
        runTagKey();
        logRunPair("", "");
        decodedText = decodedText.replace("\\r", "");
        runTagKey();
        return decodedText;
    }

    public static void logRunPair(String s, String s1)
    {
    }

    @Override
    public void run()
    {
        // Only kind 0 has its own branch; every other value runs the default branch.
        switch (kind)
        {
        case 0:
        {
            BrowserActivity browser = (BrowserActivity) owner;
            // Without storage permission no dialog is shown and the method only returns.
            if (browser.checkStoragePermission())
            {
                String s = (String) url;
                runTagKey();
                // The decoded marker is searched for in the lowercased URL before either key list
                // is tried.
                String marker = StringDecoder.decode(decodeRunText("7p+IY8SPZsO6xI93N3JIbHNTTng1eGh4SU11WVhCcng1eGh4SVBIbE1PNnhJMD1mw7rEj8eWw7nEkQ=="));
                runTagKey();
                // Shortens the URL to a display name; on any failure the URL is kept as it is
                try
                {
                    // A known alias is used as the name outright and skips all suffix matching.
                    HashMap hashmap = ToastHelper.urlAliases;
                    if (hashmap != null && hashmap.containsKey(s))
                    {
                        s = (String) ToastHelper.urlAliases.get(s);
                    } else
                    {
                        // The default name runs from the last slash; a URL with no slash makes
                        // lastIndexOf return -1, substring throws, and the outer catch leaves s as
                        // the full URL.
                        String tail = s.substring(s.lastIndexOf("/"));
                        byte[] bytes = s.getBytes();
                        char[] hexDigits = {
                            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                            'e', 'f'
                        };
                        // Hex MD5 of the URL, used when the matched name carries query parameters
                        String digest = null;
                        try
                        {
                            runTagKey();
                            logRunPair("MD5", "MD5");
                            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                            messagedigest.update(bytes);
                            byte[] hash = messagedigest.digest();
                            int length = hash.length;
                            char[] hex = new char[length * 2];
                            int pos = 0;
                            // Each hash byte becomes two lowercase hex digits, high nibble first,
                            // so 0xA5 gives 'a' then '5'; the 16-byte MD5 becomes 32 characters.
                            for (int k = 0; k < length; k++)
                            {
                                byte b = hash[k];
                                hex[pos++] = hexDigits[b >>> 4 & 0xf];
                                hex[pos++] = hexDigits[b & 0xf];
                            }
                            digest = new String(hex);
                        }
                        catch (Exception exception)
                        {
                        }
                        boolean containsMarker = s.toLowerCase().contains(marker);
                        runTagKey();
                        runTagKey();
                        try
                        {
                            boolean matched;
                            if (containsMarker)
                            {
                                String lower = s.toLowerCase();
                                // The lowercased URL is cut just after the first match, then taken
                                // from the last slash of the whole URL, so "/dir/Name" + key +
                                // "?a=1" yields "/name" plus the key; if that slash lies past the
                                // cut, substring throws and the inner catch leaves s as the full
                                // URL.
                                tail = (lower.substring(0, lower.indexOf(marker)) + marker).substring(s.lastIndexOf("/"));
                                // A cut piece that still holds '=' or '&' is replaced by the MD5
                                // digest followed by the matched text.
                                if (tail.contains("=") || tail.contains("&"))
                                {
                                    tail = digest + marker;
                                }
                                matched = true;
                            } else
                            {
                                matched = false;
                            }
                            if (!matched)
                            {
                                // Only the first 5 primary keys are tried, in order, and the first
                                // one found in the lowercased URL wins, with the same cut and
                                // query rule as the marker.
                                for (int k = 0; k < 5; k++)
                                {
                                    String[] keys = ToastHelper.primaryKeys;
                                    String lower = s.toLowerCase();
                                    String key = keys[k];
                                    if (lower.contains(key))
                                    {
                                        tail = (lower.substring(0, lower.indexOf(key)) + keys[k]).substring(s.lastIndexOf("/"));
                                        if (tail.contains("=") || tail.contains("&"))
                                        {
                                            tail = digest + key;
                                        }
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                            if (!matched)
                            {
                                // Last fallback over the first 18 secondary keys; if none matches,
                                // tail keeps the default from the last slash, in its original
                                // case.
                                for (int k = 0; k < 18; k++)
                                {
                                    String[] keys = ToastHelper.secondaryKeys;
                                    String lower = s.toLowerCase();
                                    String key = keys[k];
                                    if (lower.contains(key))
                                    {
                                        String candidate = (lower.substring(0, lower.indexOf(key)) + keys[k]).substring(s.lastIndexOf("/"));
                                        tail = candidate.contains("=") || candidate.contains("&") ? digest + key : candidate;
                                        break;
                                    }
                                }
                            }
                            // At most the last 30 characters are kept before slashes are removed,
                            // so a 35-character tail loses its first 5.
                            String trimmed = tail.length() > 30 ? tail.substring(tail.length() - 30) : tail;
                            runTagKey();
                            s = trimmed.replace("/", "");
                        }
                        catch (Exception exception)
                        {
                        }
                    }
                }
                catch (Exception exception)
                {
                }
                // Whichever path ran, a name over 40 characters becomes ".." plus its last 40, at
                // most 42 in all; this mainly catches the cases where s is still the full URL.
                if (s.length() > 40)
                {
                    runTagKey();
                    s = new StringBuilder("..").append(s.substring(s.length() - 40)).toString();
                }
                Activity host = (Activity) activity;
                MessageDialog messagedialog = new MessageDialog(host, R.style.MessageDialog);
                messagedialog.width = 0;
                messagedialog.height = 300;
                messagedialog.messageText = null;
                messagedialog.htmlText = null;
                messagedialog.rightText = null;
                messagedialog.leftText = null;
                messagedialog.rightListener = null;
                messagedialog.leftListener = null;
                try
                {
                    messagedialog.ownerActivity = host;
                    Window window = messagedialog.getWindow();
                    // The pixel width is stored on the dialog and copied into the window
                    // attributes; if any step here throws, the error is shown through showError,
                    // but the dialog below is still configured and shown.
                    int width = messagedialog.width = host.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                    // The height follows the content while the width comes from a dimension
                    // resource.
                    messagedialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = width;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(attributes);
                    messagedialog.setCanceledOnTouchOutside(true);
                    messagedialog.setCancelable(true);
                }
                catch (Exception exception1)
                {
                    MessageDialog.showError(host, exception1.getLocalizedMessage());
                }
                messagedialog.messageText = browser.getString(R.string.download_title);
                // Coming after setCancelable(true), this call wins, so back presses and outside
                // touches do not cancel and only the two buttons close the dialog.
                messagedialog.setCancelable(false);
                // The shortened name fills the placeholder in the prompt text.
                messagedialog.htmlText = String.format(host.getString(R.string.download_prompt), s);
                String positive = host.getString(R.string.ok);
                // The confirm listener is given this task so it can read url and activity from it
                // when clicked.
                DialogClickListener dialogclicklistener = new DialogClickListener(0, this);
                messagedialog.rightText = positive;
                messagedialog.rightListener = dialogclicklistener;
                String negative = host.getString(R.string.cancel);
                ExitDialogListener exitdialoglistener = new ExitDialogListener(2);
                messagedialog.leftText = negative;
                messagedialog.leftListener = exitdialoglistener;
                messagedialog.show();
            }
            runTagKey();
            return;
        }

        default:
        {
            Object result = null;
            try
            {
                // Any exception from call() is swallowed, and a null result is posted instead.
                result = ((ResultCallable) activity).call();
            }
            catch (Exception exception)
            {
            }
            ResultCallback consumer = (ResultCallback) url;
            WebTask webtask = new WebTask(consumer, result, 11, false);
            ((Handler) owner).post(webtask);
            runTagKey();
            return;
        }
        }
    }
}
