// Stand-in for the app's view animation compat helper: only the members the app calls.
package compat;

import android.view.View;

public final class AnimationPoster {
    private AnimationPoster() {
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
