package app.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import app.main.widget.SystemWebContainer;
import app.shell.main.BrowserActivity;
import app.shell.main.R;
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
        // Without storage permission the press goes on to the web view while the permission is
        // asked for.
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // Only a press on an image, plain or linked, opens the menu; any other press falls through
        // to the web view.
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE
                && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // With long click off, a press on an image is still consumed, so it shows neither the menu
        // nor the default action.
        if (!AppSettings.longClickEnabled) {
            return true;
        }
        AppUtils.requestPermissions(activity);
        // The item order sets the position WebDialogClickListener kind 3 receives: 0 save, 1
        // gallery, 2 download, 3 cancel.
        String[] menuItems = {
            activity.getString(R.string.save_image),
            activity.getString(R.string.save_to_gallery),
            activity.getString(R.string.download_image),
            activity.getString(R.string.cancel)
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(menuItems, 0, new WebDialogClickListener(this, 3, hitTestResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.notice_title));
        dialog.show();
        return true;
    }
}
