// Stand-in for the app's reflective activity stopper: only the members the app calls.
package lifecycle;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class ActivityStopper {
    // ActivityThread.performStopActivity(token, saveState, reason), or the older (token, saveState); null when missing.
    public static final Method threeArgMethod;
    public static final Method twoArgMethod;

    static {
        threeArgMethod = find(IBinder.class, boolean.class, String.class);
        twoArgMethod = find(IBinder.class, boolean.class);
    }

    private ActivityStopper() {
    }

    private static Method find(Class<?>... types) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", types);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
