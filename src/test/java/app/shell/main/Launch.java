package app.shell.main;

import android.content.Intent;

import config.AppSettings;

import org.robolectric.Robolectric;

/** Starts the browser as the launcher does, with the web view and layout asked for. */
public final class Launch {

    public static BrowserActivity browser(boolean x5, boolean newLayout) {
        // These are read during creation, so they must be set before the activity is built.
        AppSettings.useX5Kernel = x5;
        AppSettings.useNewLayout = newLayout;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    // The settings the tests change, back to their defaults.
    public static void reset() {
        // The values the tests rely on when they leave a setting alone.
        AppSettings.useX5Kernel = true;
        AppSettings.useNewLayout = false;
        AppSettings.customScript = "";
        AppSettings.externalIgnoreList = "";
        AppSettings.longClickEnabled = true;
        AppSettings.customViewBlocked = false;
        AppSettings.showPopup = false;
        AppSettings.fullscreenOnExit = false;
    }
}
