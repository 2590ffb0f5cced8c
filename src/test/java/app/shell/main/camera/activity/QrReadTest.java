package app.shell.main.camera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.tasks.DispatchTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrReadTest {

    // Alphanumeric mode (upper case, digits, ":/."): the reader's character-set hint keeps its
    // hidden form here, which zxing can only refuse for a byte-mode code.
    private static final String TEXT = "HTTP://127.0.0.1/QR";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // A 300 px PNG: the code in black with its white quiet zone, or plain white for null.
    private String png(String text) throws Exception {
        // The bitmap matches the encode size of 300, so each matrix cell maps to exactly one
        // pixel. It is erased to white first, so unset cells and the null case stay white.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // The TemporaryFolder rule deletes this file after each test.
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the reader gets the exact black and white pixels. The quality
            // argument has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // Starts the reader on the path and waits (at most 5 s) for its worker to report.
    private static CameraActivity read(String path) throws Exception {
        Intent intent = new Intent().putExtra("imagePath", path);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The progress dialog must already be showing when setup returns, before the worker has
        // reported.
        assertSame(activity.dialog, ShadowDialog.getLatestDialog());
        // 250 rounds of 20 ms give the 5 s bound. Idling the main looper lets the worker's posted
        // result run on it.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // If the worker never reports, the test fails here instead of hanging.
        assertTrue(activity.isFinishing());
        assertFalse(activity.dialog.isShowing());
        return activity;
    }

    @Test
    public void aQrCodeIsReadAndTheReaderCloses() throws Exception {
        CameraActivity activity = read(png(TEXT));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(TEXT, shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
        // Run again here: the handler is given 101 with the text read.
        new DispatchTask(12, activity).run();
        assertTrue(activity.handler.hasEqualMessages(101, TEXT));
    }

    @Test
    public void noCodeOrNoPathIsToldAndTheReaderCloses() throws Exception {
        // png(null) is a readable image with no code in it, and "" is no path at all. Both must
        // end the same way.
        for (String path : new String[] {png(null), ""}) {
            // The toast count is reset each round, so the count of 1 belongs to this path only.
            ShadowToast.reset();
            CameraActivity activity = read(path);
            assertEquals(path, 1, ShadowToast.shownToastCount());
            assertEquals("", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertNull(shadowOf(activity).getResultIntent());
            new DispatchTask(12, activity).run();
            assertTrue(activity.handler.hasMessages(102));
            // This clears the 102 so the next round's hasMessages check cannot pass on a leftover
            // message.
            activity.handler.removeMessages(102);
        }
    }
}
