package image;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/** The grey levels of an Android bitmap, for the QR reader. */
public final class BitmapSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        // One int per pixel, so width times height must fit in an int.
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        luminances = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel packs ARGB and alpha is dropped: pure red (255, 0, 0) gives 255 / 4 = 63.
            int pixel = pixels[i];
            // Green counts twice, as the eye sees it brighter.
            luminances[i] = (byte) ((((pixel >> 16) & 0xff) + 2 * ((pixel >> 8) & 0xff) + (pixel & 0xff)) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // A caller's row is reused when it is long enough; otherwise a new one is made.
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Rows lie width bytes apart, so row y starts at y times width; y must be below the
        // height.
        System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so a caller's change alters later rows.
        return luminances;
    }
}
