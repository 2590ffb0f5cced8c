// Stand-in for the app's activity lifecycle watcher: only the members the app calls.
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    public Object token;
    private final Activity activity;

    public LifecycleWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    // Stops watching once the watched activity is gone.
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            token = null;
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
