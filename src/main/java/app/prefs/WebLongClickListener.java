package app.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.shell.main.BrowserActivity;
import app.shell.main.R;
import app.browser.core.widget.X5WebViewWrapper;

import config.AppSettings;

public final class WebLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final X5WebViewWrapper webView;

    public WebLongClickListener(Activity activity, X5WebViewWrapper webView) {
        this.activity = activity;
        this.webView = webView;
        getKey();
    }

    public static String getKey() {
        return "wjlyhlku7ptz381e2y4z8dyamlrs9dx36hoxywbkhc5v99";
    }

    public static String decodeString(String str) {
        String result = str;
        try {
            String decoded = new String(Base64.decode(str, Base64.DEFAULT));
            getKey();
            getKey();
            result = decoded.split("\u01d4a\u010b")[1];
        } catch (Exception e) {
            getKey();
            return result;
        }
        getKey();
        noOp("\\'", "\\'");
        getKey();
        noOp("'", "'");
        result = result.replace("\\'", "'");
        getKey();
        result = result.replace("\\n", "\n");
        getKey();
        noOp("\\r", "\\r");
        getKey();
        result = result.replace("\\r", "");
        getKey();
        return result;
    }

    // Intentionally does nothing.
    public static void noOp(String a, String b) {
    }

    @Override
    public final boolean onLongClick(View view) {
        Activity activity = this.activity;
        if (!((BrowserActivity)activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        if (!AppSettings.longClickEnabled) {
            return true;
        }
        AppUtils.requestPermissions(activity);
        String[] menuItems = new String[]{
            activity.getString(R.string.save_image),
            activity.getString(R.string.save_to_gallery),
            activity.getString(R.string.download_image),
            activity.getString(R.string.cancel)
        };
        DialogInterface.OnClickListener clickListener = new LongClickMenuListener(this, hitTestResult);
        AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(menuItems, 0, clickListener).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.notice_title));
        dialog.show();
        return true;
    }
}
