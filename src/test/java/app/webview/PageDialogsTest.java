package app.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.JsResult;
import android.widget.TextView;

import app.browser.MessageDialog;
import app.callback.CallbackListener;
import app.prefs.AppUtils;
import app.shell.main.BrowserActivity;
import app.shell.main.Launch;
import app.shell.main.R;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;

@RunWith(RobolectricTestRunner.class)
public class PageDialogsTest {

    /**
     * Passed to getString as the title line of page dialogs.
     */
    private static final int ALERT = 2131492921;
    private static final int CONFIRM = 2131492922;

    final List<String> answers = new ArrayList<>();

    /**
     * Records x5 answers in the same list the system results are added to, so both web views are
     * checked in one order.
     */
    final com.tencent.smtt.export.external.interfaces.JsResult x5Result =
            new com.tencent.smtt.export.external.interfaces.JsResult() {
                public void confirm() { answers.add("confirm"); }
                public void cancel() { answers.add("cancel"); }
            };

    /**
     * One class serves the permission request of both web views.
     */
    static final class Request extends android.webkit.PermissionRequest
            implements com.tencent.smtt.export.external.interfaces.PermissionRequest {
        /**
         * getResources returns this exact array, so assertSame shows the grant passed it on
         * unchanged.
         */
        static final String[] CAMERA = {"android.webkit.resource.VIDEO_CAPTURE"};
        String[] granted;
        boolean denied;

        public Uri getOrigin() { return null; }
        public String[] getResources() { return CAMERA; }
        public void grant(String[] resources) { granted = resources; }
        public void deny() { denied = true; }
    }

    @After
    public void reset() {
        Launch.reset();
    }

    // The dialog just shown: its title line and body are checked, then a button is pressed.
    private static void answer(BrowserActivity activity, int title, String body, int button) {
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title string goes to txt_message and the page's message to txt_html.
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        assertEquals(body, ((TextView) dialog.findViewById(R.id.txt_html)).getText().toString());
        dialog.findViewById(button).performClick();
        // Either button must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    // An alert and a confirm each answered OK (right), then Cancel (left).
    private static void askAndAnswer(BrowserActivity activity, BiConsumer<Boolean, String> question) {
        // The markup is rendered, so the body text reads "Hi you".
        question.accept(false, "Hi <b>you</b>");
        answer(activity, ALERT, "Hi you", R.id.but_right);
        question.accept(false, "Hi");
        answer(activity, ALERT, "Hi", R.id.but_left);
        question.accept(true, "Sure?");
        answer(activity, CONFIRM, "Sure?", R.id.but_right);
        question.accept(true, "Sure?");
        answer(activity, CONFIRM, "Sure?", R.id.but_left);
    }

    @Test
    public void alertAndConfirmAreAnsweredByTheirButtonsInBothWebViews() {
        BrowserActivity x5 = Launch.browser(true, false);
        WebChromeHandler x5Chrome = (WebChromeHandler) x5.x5WebView.getWebChromeClient();
        // Both handlers must return true, so the web view does not show its own dialog as well.
        askAndAnswer(x5, (confirm, message) -> assertTrue(confirm
                ? x5Chrome.onJsConfirm(x5.x5WebView, "", message, x5Result)
                : x5Chrome.onJsAlert(x5.x5WebView, "", message, x5Result)));

        BrowserActivity system = Launch.browser(false, false);
        android.webkit.WebChromeClient chrome = shadowOf(system.systemWebView).getWebChromeClient();
        List<JsResult> results = new ArrayList<>();
        askAndAnswer(system, (confirm, message) -> {
            // The receiver does nothing. Each result is read only after all four questions are
            // answered.
            JsResult result = new JsResult(r -> { });
            results.add(result);
            assertTrue(confirm ? chrome.onJsConfirm(system.systemWebView, "", message, result)
                    : chrome.onJsAlert(system.systemWebView, "", message, result));
        });
        // confirm() sets the result; cancel() is kept by Robolectric's shadow.
        for (JsResult result : results) {
            // The system results are appended after the four x5 answers, in the order asked.
            answers.add(((ShadowJsResult) Shadow.extract(result)).wasCancelled() ? "cancel"
                    : result.getResult() ? "confirm" : "none");
        }
        assertEquals(List.of("confirm", "cancel", "confirm", "cancel", "confirm", "cancel", "confirm", "cancel"), answers);
    }

    @Test
    public void noPageDialogOnceTheActivityIsFinishingAndErrorsShowInAnAlert() {
        BrowserActivity activity = Launch.browser(true, false);
        WebChromeHandler chrome = (WebChromeHandler) activity.x5WebView.getWebChromeClient();
        activity.finish();
        // Once the activity is finishing, no new dialog may be shown.
        Dialog before = ShadowDialog.getLatestDialog();
        chrome.onJsAlert(activity.x5WebView, "", "Hi", x5Result);
        assertSame(before, ShadowDialog.getLatestDialog());

        // Errors use a plain AlertDialog, titled with the same string as an alert.
        MessageDialog.showError(activity, "Broken");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(activity.getString(ALERT), shadowOf(error).getTitle().toString());
        assertEquals("Broken", shadowOf(error).getMessage().toString());
    }

    @Test
    public void aLocationPromptNamesTheHostAndOnlyTheRightButtonGrants() {
        BrowserActivity activity = Launch.browser(true, false);
        activity.x5WebView.loadUrl("http://127.0.0.1/geo");
        WebChromeHandler chrome = (WebChromeHandler) activity.x5WebView.getWebChromeClient();
        List<String> granted = new ArrayList<>();
        GeolocationPermissionsCallback callback = (origin, allow, keep) -> granted.add(origin + " " + allow + " " + keep);
        // The body shows only the host of the origin.
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", callback);
        answer(activity, ALERT, "127.0.0.1", R.id.but_left);
        // The left button refuses without calling the callback.
        assertEquals(List.of(), granted);
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", callback);
        answer(activity, ALERT, "127.0.0.1", R.id.but_right);
        // The right button grants and asks for the choice to be kept (third argument true).
        assertEquals(List.of("http://127.0.0.1 true true"), granted);
    }

    @Test
    public void aPagesPermissionRequestIsGrantedOnlyWithWhatItNeeds() {
        Request x5Request = new Request();
        Request systemRequest = new Request();
        BrowserActivity x5 = Launch.browser(true, false);
        ((WebChromeHandler) x5.x5WebView.getWebChromeClient()).onPermissionRequest(x5Request);
        BrowserActivity system = Launch.browser(false, false);
        shadowOf(system.systemWebView).getWebChromeClient().onPermissionRequest(systemRequest);
        // Both web views grant the camera resource they were asked for.
        assertSame(Request.CAMERA, x5Request.granted);
        assertSame(Request.CAMERA, systemRequest.granted);
        // The permission names are hidden strings that come out empty here: nothing is asked.
        assertNull(shadowOf(x5).getLastRequestedPermission());
        assertNull(shadowOf(system).getLastRequestedPermission());

        // Asked directly: only a missing permission is requested, and the page gets only what the
        // user allowed.
        Request allowed = new Request();
        // When the permission is already held, nothing is requested and the page is granted at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppUtils.requestPermissionsWithCallback(system, new CallbackListener(17, allowed), Manifest.permission.CAMERA);
        assertNull(shadowOf(system).getLastRequestedPermission());
        assertSame(Request.CAMERA, allowed.granted);
        Request refused = new Request();
        // When the permission is denied, CAMERA is requested, and the page is denied rather than
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AppUtils.requestPermissionsWithCallback(system, new CallbackListener(18, refused), Manifest.permission.CAMERA);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(system).getLastRequestedPermission().requestedPermissions);
        assertNull(refused.granted);
        assertTrue(refused.denied);
    }
}
