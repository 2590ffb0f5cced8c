package app.shell.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of the start command: launches the app as the launcher does, types the URL given
 * in -Durl into the URL bar, presses Enter, prints what the app shows and saves a picture of the
 * screen to target/start.png. -Dx5=false uses the system web view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static String loaded(BrowserActivity activity) {
        return activity.currentView == activity.x5WebView ? activity.x5WebView.getUrl() : shadowOf(activity.systemWebView).getLastLoadedUrl();
    }

    @Test
    public void start() throws Exception {
        // Any value of x5 but "false", or none, picks the X5 web view.
        BrowserActivity activity = Launch.browser(!"false".equals(System.getProperty("x5")), false);
        System.out.println("web view: " + activity.currentView.getClass().getSimpleName());
        System.out.println("loaded: " + loaded(activity));
        // With no -Durl given, a local URL is loaded.
        activity.urlInput.setText(System.getProperty("url", "http://127.0.0.1/"));
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Down alone loads the URL; up follows so the key press is complete, as on a device.
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Posted work, such as dialogs or the loaded URL, runs before anything is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("loaded: " + loaded(activity));
        System.out.println("URL bar: " + activity.urlInput.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or already dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + (dialog instanceof AlertDialog
                    ? "title \"" + shadowOf((AlertDialog) dialog).getTitle() + "\", message \"" + shadowOf((AlertDialog) dialog).getMessage() + "\""
                    : dialog.getClass().getSimpleName()));
        }
        // Native graphics mode makes the screenshot hold real pixels.
        Bitmap screen = android.app.ActivityThread.currentActivityThread().getInstrumentation().getUiAutomation().takeScreenshot();
        File picture = new File("start.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + picture.getAbsolutePath());
    }
}
