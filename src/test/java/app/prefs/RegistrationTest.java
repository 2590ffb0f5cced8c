package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.browser.ExitDialogListener;
import app.shell.main.BrowserActivity;
import app.shell.main.Launch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @After
    public void reset() {
        Launch.reset();
    }

    // The registration dialog's fields: the device id, then the code.
    private static EditText field(AlertDialog dialog, int index) {
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        int seen = 0;
        for (int i = 0; i < form.getChildCount(); i++) {
            // Only EditTexts are counted; the post-increment tests the count before raising it.
            if (form.getChildAt(i) instanceof EditText && seen++ == index) {
                return (EditText) form.getChildAt(i);
            }
        }
        throw new AssertionError("no field " + index);
    }

    private static int exitKind(AlertDialog dialog) {
        // AlertDialog keeps its buttons in its private controller; the negative button's message
        // carries the listener as obj.
        Object alert = ReflectionHelpers.getField(dialog, "mAlert");
        Message message = ReflectionHelpers.getField(alert, "mButtonNegativeMessage");
        return ((ExitDialogListener) message.obj).code;
    }

    // Types the code and presses OK; returns the alert that answers.
    private static AlertDialog enter(AlertDialog registration, String code) {
        field(registration, 1).setText(code);
        registration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // The answer is a new dialog, not the registration dialog left up.
        assertNotSame(registration, answer);
        assertTrue(answer.isShowing());
        return answer;
    }

    @Test
    public void startAsksForTheCodeAndTheDeviceIdCopiesItself() {
        BrowserActivity activity = Launch.browser(true, false);
        AlertDialog registration = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(registration.isShowing());
        EditText deviceId = field(registration, 0);
        assertEquals(AppUtils.getDeviceId(activity), deviceId.getText().toString());
        // Six lowercase hex digits.
        assertTrue(deviceId.getText().toString().matches("[0-9a-f]{6}"));
        deviceId.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(deviceId.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // One toast confirms the copy.
        assertEquals(1, ShadowToast.shownToastCount());
        // The back key leaves the dialog up.
        registration.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(registration.isShowing());
    }

    @Test
    public void everyCodeIsRefusedAndNothingIsStored() {
        BrowserActivity activity = Launch.browser(false, false);
        AlertDialog registration = ShadowAlertDialog.getLatestAlertDialog();
        // Kind 8 for both the empty code and one with no suffix.
        assertEquals(8, exitKind(enter(registration, "")));
        assertEquals(8, exitKind(enter(registration, "a1b2c3")));
        // A suffix that is no multiple of 23 gives no valid days: the code has expired.
        assertEquals(6, exitKind(enter(registration, "a1b2c3ff")));
        // 0x17 is 23: one day from the build date, then the code itself is checked and refused.
        assertEquals(8, exitKind(enter(registration, "a1b2c317")));

        // A new launch asks again with a new dialog, so nothing was stored.
        Launch.browser(false, false);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotSame(registration, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelAsksToExit() {
        Launch.browser(false, false);
        AlertDialog registration = ShadowAlertDialog.getLatestAlertDialog();
        registration.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel answers with exit kind 9.
        assertEquals(9, exitKind(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void formatSizeNamesTheUnit() {
        // Zero is "0B".
        assertEquals("0B", AppUtils.formatSize(0));
        assertTrue(AppUtils.formatSize(512).endsWith("B"));
        assertTrue(AppUtils.formatSize(2048).endsWith("KB"));
        // 3L << 20 is 3,145,728 bytes, and 5L << 30 is 5,368,709,120. That is over the int range,
        // so the shift is on a long.
        assertTrue(AppUtils.formatSize(3L << 20).endsWith("MB"));
        assertTrue(AppUtils.formatSize(5L << 30).endsWith("GB"));
    }
}
