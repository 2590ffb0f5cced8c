// Stand-in for the app's obfuscated androidx.activity helper that presses back on an activity: only the members the app calls.
package androidx.activity;

import base.BaseActivity;

public final class u3156qx_2 {
    private u3156qx_2() {
    }

    // The platform throws IllegalStateException here when the activity's state is already saved.
    public static void ㅒqx(BaseActivity activity) {
        activity.onBackPressed();
    }
}
