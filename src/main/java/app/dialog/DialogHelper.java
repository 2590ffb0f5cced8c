package app.dialog;

import android.app.Activity;

/** Asks the user for runtime permissions. */
public final class DialogHelper {

    public static void request(Activity activity, String[] permissions) {
        // Uses request code 1; the answer comes back through the activity's
        // onRequestPermissionsResult.
        activity.requestPermissions(permissions, 1);
    }

    // The storage permissions, asked again after the user refused them.
    public static void showStorageDialog(Activity activity, String[] permissions) {
        request(activity, permissions);
    }
}
