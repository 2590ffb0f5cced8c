package app.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import app.main.widget.SystemWebContainer;
import app.shell.main.BrowserActivity;
import app.webview.WebDialogClickListener;

import config.AppSettings;

/** Long press on the system web view: the image menu, as WebLongClickListener does for X5. */
public final class ActivityHolder implements View.OnLongClickListener {

    public final Activity activity;
    public final SystemWebContainer webView;

    public ActivityHolder(Activity activity, SystemWebContainer webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE
                && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        if (!AppSettings.longClickEnabled) {
            return true;
        }
        AppUtils.requestPermissions(activity);
        String[] menuItems = {
            activity.getString(2131492931),
            activity.getString(2131492935),
            activity.getString(2131492934),
            activity.getString(2131492909)
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(menuItems, 0, new WebDialogClickListener(this, 3, hitTestResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(2131492933));
        dialog.show();
        return true;
    }
}
