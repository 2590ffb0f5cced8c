package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import app.callback.CallbackListener;
import app.prefs.AppUtils;
import app.shell.main.BrowserActivity;
import app.shell.main.Launch;
import app.shell.main.RecordingWebView;
import app.tasks.DispatchTask;
import app.webview.BrowserChromeClient;
import app.webview.WebChromeHandler;
import app.webview.WebDialogClickListener;

import config.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class BrowseTest {

    @After
    public void reset() {
        // AppSettings fields are static and outlive each test, so every test ends by putting back
        // the values it may have changed.
        Launch.reset();
    }

    @Test
    public void startShowsTheChosenWebViewWithTheHomePage() {
        // X5 web view with the old layout. The ids are compared as they stand.
        BrowserActivity x5 = Launch.browser(true, false);
        assertEquals(2131230907, x5.currentView.getId());
        assertSame(x5.x5WebView, x5.currentView);
        assertEquals(View.VISIBLE, x5.currentView.getVisibility());
        assertTrue(x5.x5WebView.getSettings().getJavaScriptEnabled());
        assertEquals(AppSettings.homeUrl, x5.x5WebView.getUrl());

        // The system web view with the new layout, where the pull-to-refresh frame used in the
        // last test is visible.
        BrowserActivity system = Launch.browser(false, true);
        assertEquals(2131230910, system.currentView.getId());
        assertEquals(View.VISIBLE, system.findViewById(2131230868).getVisibility());
        assertEquals(View.GONE, system.findViewById(2131230908).getVisibility());
        assertEquals(AppSettings.homeUrl, shadowOf(system.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void aTextZoomUnder50IsWrittenBackAs100() {
        // Null before the write below, so the stored zoom of 30 is what this launch reads.
        AppUtils.prefs = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("spn", 0).edit().putInt("ts", 30).commit();
        BrowserActivity activity = Launch.browser(false, false);
        // 30 is under 50, so the web view gets 100 and the stored "ts" is rewritten to 100 as
        // well.
        assertEquals(100, activity.systemWebView.getSettings().getTextZoom());
        assertEquals(100, activity.getSharedPreferences("spn", 0).getInt("ts", 0));
    }

    @Test
    public void urlBarLoadsOnEnterClearsOnFocusAndShowsTheShortTitle() {
        BrowserActivity activity = Launch.browser(false, false);
        ShadowWebView page = shadowOf(activity.systemWebView);
        activity.urlInput.setText("http://127.0.0.1/one");
        // Enter's ACTION_DOWN alone loads the typed text; no ACTION_UP is sent.
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://127.0.0.1/one", page.getLastLoadedUrl());
        activity.urlInput.setText("http://127.0.0.1/two");
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://127.0.0.1/two", page.getLastLoadedUrl());

        // Gives the shadow a current entry, whose URL also serves as its title here.
        page.pushEntryToHistory("http://127.0.0.1/two");
        View.OnFocusChangeListener focus = activity.urlInput.getOnFocusChangeListener();
        focus.onFocusChange(activity.urlInput, true);
        assertEquals("", activity.urlInput.getText().toString());
        // The title is the page's URL here: longer than 14 characters, it is cut.
        focus.onFocusChange(activity.urlInput, false);
        assertEquals("http://127.0.0...", activity.urlInput.getText().toString());
        // At 11 characters this title is shown whole.
        page.pushEntryToHistory("short title");
        focus.onFocusChange(activity.urlInput, false);
        assertEquals("short title", activity.urlInput.getText().toString());
    }

    @Test
    public void linksStayOrLeaveByTheirKind() throws Exception {
        // With this on, starting an activity that nothing resolves throws, which is how the tel:
        // link finds no app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BrowserActivity x5 = Launch.browser(true, false);
        com.tencent.smtt.sdk.WebViewClient x5Client = x5.x5WebView.getWebViewClient();
        // http(s) links stay in the web view.
        assertFalse(x5Client.shouldOverrideUrlLoading(x5.x5WebView, "https://127.0.0.1/page"));
        // No app takes tel: here, so the user is told.
        assertTrue(x5Client.shouldOverrideUrlLoading(x5.x5WebView, "tel:123"));
        ShadowLooper.idleMainLooper();
        // The toast is posted, so the main looper must run before it can be read.
        assertEquals(x5.getString(2131492940), ShadowToast.getTextOfLatestToast());
        // Confirmed in the dialog, the same link tells the user too.
        AlertDialog dialog = new AlertDialog.Builder(x5).create();
        // Item 0 of a dialog listener built with kind 2 for the tel: link; a second "no app" toast
        // follows.
        new WebDialogClickListener(x5, "tel:456", 2).onClick(dialog, 0);
        assertEquals(2, ShadowToast.shownToastCount());
        // A thread with no looper hands its toast to the main thread and goes on.
        AppUtils.toast = null;
        Thread worker = new Thread(() -> AppUtils.showToast(x5, "From a worker"));
        worker.start();
        // Bounded join: a worker stuck waiting on the main thread fails the test instead of
        // hanging it.
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The worker's toast appears only once the main looper runs the posted work.
        ShadowLooper.idleMainLooper();
        assertEquals("From a worker", ShadowToast.getTextOfLatestToast());

        // Off again, so started activities are recorded without needing a match.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Comma-separated entries. The URL below holds "STAY" against the entry "stay", so the
        // match ignores case.
        AppSettings.externalIgnoreList = "keep,stay";
        BrowserActivity system = Launch.browser(false, false);
        android.webkit.WebViewClient client = shadowOf(system.systemWebView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(system.systemWebView, "http://127.0.0.1/STAY/here"));
        // A URL matching no entry leaves the app through an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(system.systemWebView, "http://127.0.0.1/away"));
        Intent outside = shadowOf(system).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://127.0.0.1/away", outside.getDataString());
        // mailto: also leaves, whatever the ignore list holds.
        assertTrue(client.shouldOverrideUrlLoading(system.systemWebView, "mailto:a@b.c"));
        assertEquals("mailto:a@b.c", shadowOf(system).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageEventsFillTheBarRunTheScriptAndShowTheView() {
        BrowserActivity activity = Launch.browser(true, false);
        WebChromeHandler chrome = (WebChromeHandler) activity.x5WebView.getWebChromeClient();
        chrome.onReceivedTitle(activity.x5WebView, "Page title");
        assertEquals("Page title", activity.urlInput.getText().toString());

        AppSettings.customScript = "document.title";
        // The list is static and also collects scripts run during launch; cleared so index 0 is
        // the custom script.
        RecordingWebView.scripts.clear();
        activity.x5WebView.getWebViewClient().onPageFinished(activity.x5WebView, "http://127.0.0.1/");
        assertEquals("document.title", RecordingWebView.scripts.get(0));

        activity.progressBar.setVisibility(View.VISIBLE);
        activity.x5WebView.setVisibility(View.GONE);
        // At 40 the bar hides but the view stays gone; by 60 the view is shown.
        chrome.onProgressChanged(activity.x5WebView, 40);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.x5WebView.getVisibility());
        chrome.onProgressChanged(activity.x5WebView, 60);
        assertEquals(View.VISIBLE, activity.x5WebView.getVisibility());
        activity.progressBar.setVisibility(View.VISIBLE);
        // Kind 7 through the page's host also hides the progress bar.
        new DispatchTask(7, new CallbackListener(0, chrome.host)).run();
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        boolean[] cancelled = {false};
        // An SSL error is always cancelled, never proceeded; the error argument may be null.
        activity.x5WebView.getWebViewClient().onReceivedSslError(activity.x5WebView, new SslErrorHandler() {
            public void proceed() {
            }

            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        BrowserActivity system = Launch.browser(false, false);
        // Must be set before onPageFinished, which reads it to enable the back item.
        shadowOf(system.systemWebView).setCanGoBack(true);
        shadowOf(system.systemWebView).getWebViewClient().onPageFinished(system.systemWebView, "http://127.0.0.1/");
        assertTrue(system.menuPopup.getContentView().findViewById(app.shell.main.R.id.nav_back).isEnabled());
        ((BrowserChromeClient) shadowOf(system.systemWebView).getWebChromeClient()).onReceivedTitle(system.systemWebView, "Other");
        assertEquals("Other", system.urlInput.getText().toString());
    }

    @Test
    public void pullingReloadsThePageAndTheFrameCompletes() {
        // The pull frame is shown only with the new layout.
        BrowserActivity activity = Launch.browser(false, true);
        PtrClassicFrameLayout frame = activity.findViewById(2131230868);
        boolean[] completed = {false};
        frame.addPtrUIHandler(new PtrUIHandler() {
            public void onUIReset(PtrFrameLayout frame) {
            }

            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            public void onUIRefreshComplete(PtrFrameLayout frame) {
                completed[0] = true;
            }

            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            }
        });
        // The handler is private to the frame; calling it directly stands in for a real pull
        // gesture.
        PtrHandler handler = ReflectionHelpers.getField(frame, "mPtrHandler");
        handler.onRefreshBegin(frame);
        // The reload and the completion run only once the main looper idles.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(activity.systemWebView).getReloadInvocations());
        assertTrue(completed[0]);
    }
}
