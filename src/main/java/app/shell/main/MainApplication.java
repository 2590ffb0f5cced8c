package app.shell.main;

import android.app.Application;
import android.content.Context;

public final class MainApplication extends Application {

    // The application context, for code that has no activity at hand.
    public static Context instance;

    // Flags the page bridges and the chrome clients write.
    public static boolean enabled;
    public static boolean sourceMatched;
    public static boolean debug;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so it is null before the application has started.
        instance = this;
    }
}
