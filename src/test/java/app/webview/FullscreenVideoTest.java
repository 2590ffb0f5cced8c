package app.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.browser.X5JsBridge;
import app.prefs.StatEvent;
import app.shell.main.BrowserActivity;
import app.shell.main.Launch;
import app.web.ui.X5WebActivity;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import config.AppSettings;

import events.StatManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest {

    // A callback of either web view: both kinds have the one method.
    static final class Callback implements IX5WebChromeClient.CustomViewCallback,
            android.webkit.WebChromeClient.CustomViewCallback {
        /**
         * Counts onCustomViewHidden calls, so the test sees how often a video was refused or
         * closed.
         */
        int hidden;

        public void onCustomViewHidden() { hidden++; }
    }

    // The chrome client of one web view, as BrowserActivity joins it.
    static final class Page {
        final BrowserActivity activity;
        final WebChromeHandler x5;
        final BrowserChromeClient system;

        Page(boolean useX5) {
            activity = Launch.browser(useX5, false);
            // Exactly one of x5 and system is set. The helpers below branch on x5.
            x5 = useX5 ? (WebChromeHandler) activity.x5WebView.getWebChromeClient() : null;
            system = useX5 ? null : (BrowserChromeClient) shadowOf(activity.systemWebView).getWebChromeClient();
        }

        void show(View view, Callback callback) {
            if (x5 != null) x5.onShowCustomView(view, callback); else system.onShowCustomView(view, callback);
        }

        void hide() {
            if (x5 != null) x5.onHideCustomView(); else system.onHideCustomView();
        }

        View loading() {
            return x5 != null ? x5.getVideoLoadingProgressView() : system.getVideoLoadingProgressView();
        }

        boolean fullscreen() {
            return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        }
    }

    @After
    public void reset() {
        Launch.reset();
        // orientationMode is static and is changed by the tests, so every test starts from "".
        AppSettings.orientationMode = "";
    }

    private static void showAndHide(boolean useX5) {
        Page page = new Page(useX5);
        List<StatEvent> events = ReflectionHelpers.getField(StatManager.getInstance(), "events");
        // The event at index posted is the first one the show adds.
        int posted = events.size();
        Callback first = new Callback();
        View video = new View(page.activity);
        // A shown video must be attached to the window's decor view.
        View decor = page.activity.getWindow().getDecorView();
        page.show(video, first);
        assertEquals(332341, events.get(posted).id);
        assertTrue(page.fullscreen());
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, page.activity.currentView.getVisibility());
        assertEquals(0, first.hidden);
        assertTrue(page.loading() instanceof ProgressBar);
        // Each call must return the same progress view.
        assertSame(page.loading(), page.loading());

        Callback second = new Callback();
        // A second show while a video is up refuses the new one at once and leaves the first
        // attached.
        page.show(new View(page.activity), second);
        assertEquals(1, second.hidden);
        assertSame(decor, video.getParent());

        // The setting is read on hide. 1 is SCREEN_ORIENTATION_PORTRAIT.
        AppSettings.orientationMode = "portrait";
        page.hide();
        assertNull(video.getParent());
        assertEquals(1, first.hidden);
        assertEquals(View.VISIBLE, page.activity.currentView.getVisibility());
        assertEquals(1, page.activity.getRequestedOrientation());
        assertFalse(page.fullscreen());
    }

    @Test
    public void x5PageShowsItsVideoFullscreenAndBack() {
        showAndHide(true);
    }

    @Test
    public void systemPageShowsItsVideoFullscreenAndBack() {
        showAndHide(false);
    }

    @Test
    public void blockedOrMissingVideosAndTheSettingsOnExit() {
        for (boolean useX5 : new boolean[] {true, false}) {
            Page page = new Page(useX5);
            page.activity.setRequestedOrientation(7);
            // Hiding with no video shown must leave the requested orientation at 7.
            page.hide();
            AppSettings.customViewBlocked = true;
            AppSettings.fullscreenOnExit = false;
            Callback callback = new Callback();
            View video = new View(page.activity);
            // While blocked, the callback is hidden at once and nothing is attached.
            page.show(video, callback);
            assertEquals(1, callback.hidden);
            assertNull(video.getParent());
            assertEquals(View.VISIBLE, page.activity.currentView.getVisibility());
            assertFalse(page.fullscreen());
            // Hiding after a refused show must not call the callback again or change the
            // orientation.
            page.hide();
            assertEquals(1, callback.hidden);
            assertEquals(7, page.activity.getRequestedOrientation());

            // Landscape (0) when the setting is the client's word: X5's is a hidden string that
            // comes out empty here, the system client's is "false".
            AppSettings.customViewBlocked = false;
            AppSettings.orientationMode = useX5 ? "" : "false";
            AppSettings.fullscreenOnExit = true;
            page.show(video, callback);
            page.hide();
            assertEquals(0, page.activity.getRequestedOrientation());
            // With fullscreenOnExit set, the window stays fullscreen after the video closes.
            assertTrue(page.fullscreen());
        }
    }

    @Test
    public void theMenuShowsOverTheVideoForThreeSeconds() {
        AppSettings.showPopup = true;
        for (boolean useX5 : new boolean[] {true, false}) {
            Page page = new Page(useX5);
            page.show(new View(page.activity), new Callback());
            assertTrue(page.activity.menuPopup.isShowing());
            // Still showing after 2 s and gone by 3 s.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(page.activity.menuPopup.isShowing());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(page.activity.menuPopup.isShowing());
        }
    }

    @Test
    public void theX5BridgeDoesNothingWithoutTheX5Extension() {
        X5WebActivity activity = Robolectric.buildActivity(X5WebActivity.class).setup().get();
        X5JsBridge bridge = (X5JsBridge) shadowOf((android.webkit.WebView) activity.webView.getView())
                .getJavascriptInterface("x5");
        // Without the extension, every bridge call below must do nothing, not even show a toast.
        assertNull(activity.webView.getX5WebViewExtension());
        bridge.onCustomButtonClicked();
        bridge.onLiteWndButtonClicked();
        bridge.onPageVideoClicked();
        bridge.onX5ButtonClicked();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
