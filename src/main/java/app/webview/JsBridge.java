package app.webview;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.shell.main.MainApplication;

public final class JsBridge {
    public final WebPageController owner;

    public JsBridge(WebPageController webPageController) {
        this.owner = webPageController;
        marker();
    }

    // Returns a constant; callers ignore the result.
    public static String marker() {
        return "uy4err3nf815yar0ep63yfbvh7voqsu";
    }

    // Base64-decodes the payload, keeps the part after the separator and unescapes it.
    public static String decodePayload(String payload) {
        String trimmed;
        try {
            String decoded = new String(Base64.decode(payload, 0));
            marker();
            // Index 1 is the text after the first separator; a missing separator or invalid Base64
            // throws, and the payload is returned unchanged.
            trimmed = decoded.split("fd\u0113")[1];
        } catch (Exception unused) {
            marker();
            return payload;
        }
        marker();
        marker();
        String result2 = trimmed.replace("\\'", "'");
        marker();
        reportPair("\\n", "\\n");
        marker();
        String result3 = result2.replace("\\n", "\n");
        marker();
        marker();
        String result = result3.replace("\\r", "");
        marker();
        return result;
    }

    public static void reportPair(String obj, String obj2) {
    }

    // Keeps only the last path segment, so the name cannot point into another folder.
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        // For example, a/b\c.txt gives max(1,3)+1=4, so c.txt; with no separator lastIndexOf is -1
        // and the whole name is kept.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return (base.equals(".") || base.equals("..")) ? "" : base;
    }

    @JavascriptInterface
    public void getSource(String data) {
        marker();
        String decoded = decodePayload("xavHlsSTZmTEk3RydWVmZMSTw7nFq8SV");
        // sourceMatched changes only when data equals one of the two decoded values, becoming true
        // for the first and false for the second.
        if (!decoded.equals(data)) {
            marker();
            reportPair("7p+IYsSBZmTEk2ZhbHNlZmTEk2JhxIM=", "7p+IYsSBZmTEk2ZhbHNlZmTEk2JhxIM=");
            if (decodePayload("7p+IYsSBZmTEk2ZhbHNlZmTEk2JhxIM=").equals(data)) {
                MainApplication.sourceMatched = decoded.equals(data);
            }
        } else {
            MainApplication.sourceMatched = decoded.equals(data);
        }
        marker();
    }

    @JavascriptInterface
    public void down(String data, String name) {
        // The task is posted to the activity's UI thread, because interface methods are not called
        // on it.
        Activity activity = this.owner.activity;
        activity.runOnUiThread(new FileDownloadTask(activity, fileNameOf(name), data, 0));
        marker();
    }

    @JavascriptInterface
    public void openImage(String data) {
        marker();
    }
}
