package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.prefs.ToastHelper;
import app.shell.main.BrowserActivity;
import app.shell.main.Launch;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 takes any free port; the real one is read back when the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // an image of 250 KB, more than one progress report
            byte[] body = path.endsWith(".png") ? new byte[250_000] : ("body of " + path).getBytes(StandardCharsets.UTF_8);
            // Any path holding "missing" answers 404, still sending a body.
            exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The file-name test later denies the write permission to check that no prompt appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Stops at once. Static settings and aliases are cleared, or they would leak into the next
        // test.
        server.stop(0);
        Launch.reset();
        ToastHelper.urlAliases.clear();
    }

    // Runs the main looper until a dialog other than the given one shows, or a toast is shown.
    private static void await(Dialog before) throws InterruptedException {
        // 250 rounds of 20 ms give the transfer about 5 seconds.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            // A toast also ends the wait, since a failed transfer reports itself with a toast and
            // no new dialog.
            if (ShadowDialog.getLatestDialog() != before || ShadowToast.shownToastCount() > 0) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }

    private static MessageDialog prompt(BrowserActivity activity, String url) {
        // In these tests the X5 view's getView() is a system WebView, so one download listener
        // serves both kinds.
        android.webkit.WebView view = activity.systemWebView != null ? activity.systemWebView : (android.webkit.WebView) activity.x5WebView.getView();
        // Empty user agent, disposition and MIME type, and length 0, so the name comes from the
        // URL alone.
        shadowOf(view).getDownloadListener().onDownloadStart(url, "", "", "", 0);
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Asks for the file, presses OK and waits for the end of the transfer.
    private static Dialog download(BrowserActivity activity, String url) throws InterruptedException {
        MessageDialog prompt = prompt(activity, url);
        // but_right is the OK button.
        prompt.findViewById(app.shell.main.R.id.but_right).performClick();
        await(prompt);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void linkedFilesDownloadAndOpen() throws Exception {
        BrowserActivity activity = Launch.browser(false, false);
        MessageDialog prompt = prompt(activity, base + "/files/report.pdf");
        assertEquals(activity.getString(2131492942), prompt.messageText);
        assertEquals(activity.getString(2131492913, "report.pdf"), prompt.htmlText);
        prompt.findViewById(app.shell.main.R.id.but_right).performClick();
        // While the transfer runs, the panel shows with only the right button enabled.
        assertEquals(View.VISIBLE, activity.actionPanel.getVisibility());
        assertFalse(activity.leftButton.isEnabled());
        assertTrue(activity.rightButton.isEnabled());
        await(prompt);
        // Saved under the app's external "Download" folder, named from the URL's last segment.
        File file = new File(activity.getExternalFilesDir("Download"), "report.pdf");
        assertEquals("body of /files/report.pdf", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Dialog done = ShadowDialog.getLatestDialog();
        button(done.getWindow().getDecorView(), activity.getString(2131492911)).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
        assertTrue(open.getData().getPath().endsWith("/report.pdf"));
        assertEquals("application/pdf", open.getType());
        // The content URI is readable by the receiving app only through this grant.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The right button closes the panel and makes it ready again.
        activity.rightButton.performClick();
        assertEquals(View.GONE, activity.actionPanel.getVisibility());
        assertTrue(activity.leftButton.isEnabled());

        // When no app opens the file, the error is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        done = download(activity, base + "/photo.png");
        // 250,000 bytes is more than one progress report, as served above.
        assertEquals(250_000, new File(activity.getExternalFilesDir("Download"), "photo.png").length());
        // The final size report is posted; run it before reading the center button.
        ShadowLooper.idleMainLooper();
        assertEquals(app.prefs.AppUtils.formatSize(250_000), activity.centerButton.getText().toString());
        button(done.getWindow().getDecorView(), activity.getString(2131492911)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(2131492921), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aServerErrorOrARefusedConnectionEndsInAMessage() throws Exception {
        BrowserActivity activity = Launch.browser(true, false);
        download(activity, base + "/missing.zip");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        server.stop(0);
        ShadowToast.reset();
        download(activity, base + "/gone.zip");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void theFileNameFollowsTheRules() throws Exception {
        BrowserActivity activity = Launch.browser(false, false);
        // The query is dropped from a plain name: "report.pdf".
        assertEquals(activity.getString(2131492913, "report.pdf"), prompt(activity, "http://127.0.0.1/a/report.pdf?x=1").htmlText);
        // A name with query characters becomes the URL's MD5 plus the key, of which the last 30 show.
        String url = "http://127.0.0.1/get?file=app.apk";
        // The MD5 as 32 hex digits plus ".apk" makes 36 characters; the last 30 start at index 6.
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(url.getBytes())));
        assertEquals(activity.getString(2131492913, (md5 + ".apk").substring(6)), prompt(activity, url).htmlText);
        // No key: the last 30 characters, slashes removed, over 40 shortened.
        String longUrl = "http://127.0.0.1/" + "abcdefghij".repeat(5);
        // The URL ends in 50 letters with no slash; its last 30 are three "abcdefghij".
        assertEquals(activity.getString(2131492913, "abcdefghij".repeat(3)), prompt(activity, longUrl).htmlText);
        ToastHelper.urlAliases.put(longUrl, "x".repeat(45));
        // A 45-character alias is over 40, so it shows as ".." plus 40 characters.
        assertEquals(activity.getString(2131492913, ".." + "x".repeat(40)), prompt(activity, longUrl).htmlText);

        // Without write permission the download prompt never opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart("http://127.0.0.1/x.pdf", "", "", "", 0);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
