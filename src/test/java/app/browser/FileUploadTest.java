package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import app.shell.main.BrowserActivity;
import app.shell.main.Launch;
import app.web.ui.WebActivity;
import app.webview.BrowserChromeClient;
import app.webview.WebChromeHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

    private static final Uri PICKED = Uri.parse("content://files/picked.jpg");

    // What the page's callbacks hear.
    private final List<Object> heard = new ArrayList<>();

    @After
    public void reset() {
        Launch.reset();
    }

    private final class PageCallback implements com.tencent.smtt.sdk.ValueCallback<Object> {
        @Override
        public void onReceiveValue(Object value) {
            heard.add(value);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> com.tencent.smtt.sdk.ValueCallback<T> callback() {
        // One PageCallback serves every type; the cast through Object drops its <Object> type so
        // it fits any ValueCallback<T>.
        return (com.tencent.smtt.sdk.ValueCallback<T>) (Object) new PageCallback();
    }

    // Opens the page's file input on the system web view and picks the choice.
    private ShadowActivity.IntentForResult choose(BrowserActivity activity, int choice) {
        ((BrowserChromeClient) shadowOf(activity.systemWebView).getWebChromeClient()).onShowFileChooser(activity.systemWebView, callback(), null);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Three choices: item 0 and items 1 and 2, which go different ways below.
        assertEquals(3, options.getListView().getCount());
        shadowOf(options).clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void eachChoiceHandsThePickedFileToThePage() {
        BrowserActivity activity = Launch.browser(false, false);
        ShadowActivity.IntentForResult record = choose(activity, 0);
        // Item 0 starts for result with code 11 and keeps pendingUri, which the page gets although
        // the result carries no data.
        assertEquals(11, record.requestCode);
        assertNotNull(activity.pendingUri);
        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{activity.pendingUri}, (Uri[]) heard.get(0));

        for (int choice = 1; choice < 3; choice++) {
            ShadowActivity.IntentForResult pick = choose(activity, choice);
            // Items 1 and 2 both go through a chooser under code 10000 and hand back the result's
            // data.
            assertEquals(10000, pick.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
            // Each pick adds one value, so heard's index matches the choice.
            assertArrayEquals(new Uri[]{PICKED}, (Uri[]) heard.get(choice));
        }
    }

    @Test
    public void aCancelHandsNothingOnceAndThePageCanAskAgain() {
        BrowserActivity activity = Launch.browser(true, false);
        WebChromeHandler chrome = (WebChromeHandler) activity.x5WebView.getWebChromeClient();
        chrome.onShowFileChooser(activity.x5WebView, callback(), null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The cancel hands the page null exactly once.
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertNull(heard.get(0));

        // The older openFileChooser path is served by the same dialog.
        chrome.openFileChooser(callback(), "", "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, heard.size());
        // A cancelled pick hands null.
        assertNull(heard.get(1));
        // Once handed, a late result reaches no one.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals(2, heard.size());

        chrome.openFileChooser(callback(), "", "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        // This path hands the single Uri, not an array.
        assertSame(PICKED, heard.get(2));
    }

    @Test
    public void webActivityLetsThePagePickAFile() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The web view is the first child of the content frame.
        com.tencent.smtt.sdk.WebView view = (com.tencent.smtt.sdk.WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.getWebChromeClient().onShowFileChooser(view, callback(), null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The started chooser wraps an ACTION_GET_CONTENT intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertArrayEquals(new Uri[]{PICKED}, (Uri[]) heard.get(0));
    }
}
