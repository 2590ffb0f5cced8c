package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.util.Base64;
import android.webkit.WebView;

import app.shell.main.BrowserActivity;
import app.shell.main.Launch;
import app.shell.main.MainApplication;

import com.sun.net.httpserver.HttpServer;

import config.AppSettings;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs under Robolectric, so each test starts with a fresh app; a local HTTP server serves the PNG
 * bytes to the pressed-image test.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFilesTest {

    // The start of a PNG file: its signature and header.
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};

    private HttpServer server;

    @Before
    public void grant() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 lets the system pick a free port, read back through getAddress; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A fixed length of 16 bytes sends the body whole rather than chunked.
            exchange.sendResponseHeaders(200, PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PNG);
            }
        });
        server.start();
    }

    @After
    public void reset() {
        // Stopping with no delay drops any exchange still open, so the test ends at once.
        server.stop(0);
        Launch.reset();
    }

    // The bridge the configurator registered on the page (its name stays hidden).
    private static Object bridge(WebView view) {
        // Robolectric keeps the objects given to addJavascriptInterface here; only the first is
        // taken, so this relies on each page carrying one.
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(view), "javascriptInterfaces");
        return bridges.values().iterator().next();
    }

    // The file a "saved to" toast names, given to the media scanner; it is removed once read.
    private static byte[] saved(BrowserActivity activity) throws Exception {
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // An empty argument leaves only the text before the path, which every saved-to toast
        // starts with.
        String prefix = activity.getString(2131492918, "");
        assertTrue(toast, toast.startsWith(prefix));
        File file = new File(toast.substring(prefix.length()));
        // A save counts only once its path was also passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Deleting the file keeps a later save to the same name from passing on a leftover.
        file.delete();
        return bytes;
    }

    @Test
    public void thePageHandsOverFilesToSave() throws Exception {
        BrowserActivity activity = Launch.browser(false, false);
        JsBridge page = (JsBridge) bridge(activity.systemWebView);
        // A name that climbs out of its folders still saves; where it lands is read from the
        // toast.
        page.down("data:image/png;base64," + Base64.encodeToString(PNG, 0), "../../photo.png");
        assertArrayEquals(PNG, saved(activity));
        // Some permission request must have been made on this activity by now.
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);

        // With the first flag set the page is x5WebView, whose bridge is a JsBridge2.
        BrowserActivity x5 = Launch.browser(true, false);
        JsBridge2 x5Page = (JsBridge2) bridge((WebView) x5.x5WebView.getView());
        // A name with a folder in it saves as well.
        x5Page.down("data:text/plain;base64," + Base64.encodeToString("text".getBytes(), 0), "notes/a.txt");
        assertArrayEquals("text".getBytes(), saved(x5));
    }

    @Test
    public void namesThatCannotBeSavedAreRefused() {
        BrowserActivity activity = Launch.browser(false, false);
        JsBridge page = (JsBridge) bridge(activity.systemWebView);
        String savedTo = activity.getString(2131492918, "");
        // An unknown type with no name gives one toast, and it is not a saved-to one.
        page.down("data:application/x-no-such-type;base64,AAAA", "");
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ShadowToast.getTextOfLatestToast().toString().startsWith(savedTo));
        // A generated name takes its letters from a set that is hidden and comes out empty here:
        // the save ends in its error branch.
        page.down("data:image/png;base64,AAAA", "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowToast.getTextOfLatestToast().toString().startsWith(savedTo));
        // With no extension the name is refused too, and no file appears in the working folder.
        page.down("data:image/png;base64,AAAA", "noextension");
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(new File("noextension").exists());

        // Without write permission nothing is saved and no toast is shown: the count stays at 3.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.down("data:image/png;base64,AAAA", "kept.png");
        assertFalse(new File("kept.png").exists());
        assertEquals(3, ShadowToast.shownToastCount());
        // Only the first of the two missing is enough to stop it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With write granted again, missing read alone also stops the save without a toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.down("data:image/png;base64,AAAA", "kept.png");
        assertFalse(new File("kept.png").exists());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void getSourceSetsItsFlag() {
        BrowserActivity activity = Launch.browser(false, false);
        JsBridge page = (JsBridge) bridge(activity.systemWebView);
        // Each payload goes through decodePayload first; the first must set the static flag, the
        // second clear it again.
        page.getSource(JsBridge.decodePayload("xavHlsSTZmTEk3RydWVmZMSTw7nFq8SV"));
        assertTrue(MainApplication.sourceMatched);
        page.getSource(JsBridge.decodePayload("7p+IYsSBZmTEk2ZhbHNlZmTEk2JhxIM="));
        assertFalse(MainApplication.sourceMatched);
    }

    private static boolean longPress(android.view.View view) {
        // getListenerInfo is a hidden View method, so reflection reaches the listener set by
        // setOnLongClickListener; with none set this throws.
        Object listeners = ReflectionHelpers.callInstanceMethod(view, "getListenerInfo");
        android.view.View.OnLongClickListener listener = ReflectionHelpers.getField(listeners, "mOnLongClickListener");
        return listener.onLongClick(view);
    }

    // Waits for the worker that saves a pressed image to tell where it went.
    private static byte[] pressAndPick(BrowserActivity activity, android.view.View view, int item) throws Exception {
        // Clearing toasts makes the wait below stop only on this pick's toast.
        ShadowToast.reset();
        assertTrue(longPress(view));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(2131492933), shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(item);
        // Waits up to 250 × 20 ms, about 5 s, idling the main looper so work posted by the worker
        // runs; with no toast by then saved() fails.
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return saved(activity);
    }

    @Test
    public void aPressedImageIsSaved() throws Exception {
        // The server answers every path with the PNG, so the path name does not matter.
        String image = "http://127.0.0.1:" + server.getAddress().getPort() + "/image";
        BrowserActivity activity = Launch.browser(false, false);
        ShadowWebView page = shadowOf(activity.systemWebView);
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // Each of the three menu items must save the same bytes.
        for (int item = 0; item < 3; item++) {
            assertArrayEquals(PNG, pressAndPick(activity, activity.systemWebView, item));
        }

        BrowserActivity x5 = Launch.browser(true, false);
        shadowOf((WebView) x5.x5WebView.getView()).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64," + Base64.encodeToString(PNG, 0)));
        // A data URL needs no server; item 1 saves it from the x5 page.
        assertArrayEquals(PNG, pressAndPick(x5, x5.x5WebView.getView(), 1));

        // Anything but an image is left to the web view; with the setting off no menu shows.
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, image));
        // An anchor press is not taken, which leaves it to the web view.
        assertFalse(longPress(activity.systemWebView));
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // The setting is static; once it is off, the press is still taken but opens no new menu.
        AppSettings.longClickEnabled = false;
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(longPress(activity.systemWebView));
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
    }
}
