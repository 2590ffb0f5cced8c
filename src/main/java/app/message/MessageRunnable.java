package app.message;

import android.app.Activity;

import app.browser.MessageDialog;
import app.prefs.AppUtils;

/** Shows a message on the UI thread: kind 0 as an error dialog, other kinds as a toast. */
public final class MessageRunnable implements Runnable {

    public final Activity activity;
    public final String message;
    public final int kind;

    public MessageRunnable(Activity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 0 gets a dialog; every other value, negative ones included, shows a toast.
        if (kind == 0) {
            MessageDialog.showError(activity, message);
        } else {
            AppUtils.showToast(activity, message);
        }
    }
}
