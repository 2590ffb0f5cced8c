package app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.shell.main.BrowserActivity;
import app.shell.main.R;
import app.shell.main.StringDecoder;
import app.prefs.ActivityHolder;
import app.prefs.AppUtils;
import app.prefs.DownloadTask;
import app.prefs.HostHolder;

public final class WebDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The two constructors take their arguments in different orders; in the other one the String
     * is stored as first.
     */
    public WebDialogClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        marker();
    }

    public WebDialogClickListener(Object second, String first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        marker();
    }

    // Returns a constant; callers ignore the result.
    public static String marker() {
        return "u0mpyap55uv";
    }

    public static void reportPair(String obj, String obj2) {
    }

    // Base64-decodes the payload, keeps the part after the separator and unescapes it.
    public static String decodeSegment(String encoded) {
        String trimmed;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            marker();
            // Index 1 is the part after the first separator; a missing separator or bad Base64
            // throws, and the encoded text is returned as is.
            trimmed = decoded.split("a\u00fa\u0113")[1];
        } catch (Exception unused) {
            marker();
            return encoded;
        }
        marker();
        marker();
        reportPair("'", "'");
        String result2 = trimmed.replace("\\'", "'");
        marker();
        reportPair("\\n", "\\n");
        marker();
        reportPair("\n", "\n");
        String result3 = result2.replace("\\n", "\n");
        marker();
        reportPair("\\r", "\\r");
        marker();
        String result = result3.replace("\\r", "");
        marker();
        return result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                String origin = (String) this.first;
                ((GeolocationPermissionsCallback) this.second).invoke(origin, true, true);
                marker();
                return;
            case 1:
                BrowserActivity browserActivity = ((HostHolder) this.second).host;
                browserActivity.handleUrlRequest(browserActivity, (String) this.first);
                marker();
                return;
            case 2:
                Uri parse = Uri.parse((String) this.first);
                marker();
                reportPair("w7ljxJNhw7rEk3g1Wmh4SkhIbkdIRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVXU1VWWHg1eGh4SU5rWk1TUmHDusSTx5jun4jElQ==", "w7ljxJNhw7rEk3g1Wmh4SkhIbkdIRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVXU1VWWHg1eGh4SU5rWk1TUmHDusSTx5jun4jElQ==");
                Intent intent = new Intent(StringDecoder.decode(decodeSegment("w7ljxJNhw7rEk3g1Wmh4SkhIbkdIRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVXU1VWWHg1eGh4SU5rWk1TUmHDusSTx5jun4jElQ==")), parse);
                try {
                    ((BrowserActivity) this.second).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast((BrowserActivity) this.second, ((BrowserActivity) this.second).getString(R.string.no_app_for_link));
                }
                dialogInterface.dismiss();
                marker();
                return;
            default:
                WebView.HitTestResult hitTestResult = (WebView.HitTestResult) this.second;
                String extra = hitTestResult.getExtra();
                // Only item indexes 0 to 2 start a download, and the index goes to DownloadTask;
                // any other item just closes the dialog.
                if (which < 3) {
                    Activity activity = ((ActivityHolder) this.first).activity;
                    DownloadTask downloadTask = new DownloadTask(extra, activity, which, 0);
                    new Thread(downloadTask).start();
                }
                dialogInterface.cancel();
                marker();
                return;
        }
    }
}
