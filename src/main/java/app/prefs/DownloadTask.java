package app.prefs;

import android.app.Activity;
import android.os.Environment;

import config.AppSettings;

import files.MimeSniffer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import media.MediaScanner;
import app.shell.main.R;

/**
 * Saves the pressed image (an http or a data URL) into the pictures folder, named by the time and
 * the type its bytes show, and tells the user where it went.
 */
public final class DownloadTask implements Runnable {

    public final String url;
    public final Activity activity;
    public final int position;
    public final int kind;

    public DownloadTask(String url, Activity activity, int position, int kind) {
        this.url = url;
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            folder.mkdirs();
            // The file is first named by the current millis; the extension is added once the bytes
            // are written.
            File file = new File(folder, String.valueOf(System.currentTimeMillis()));
            if (url.startsWith("data:")) {
                // Only the part after the first comma is decoded, so the data URL must carry
                // base64.
                AppSettings.saveToFile(url.substring(url.indexOf(',') + 1), file.getPath());
            } else {
                try (InputStream in = new URL(url).openStream()) {
                    // Files.copy throws if the file already exists, as with two saves in the same
                    // millisecond.
                    Files.copy(in, file.toPath());
                }
            }
            // The type comes from the file's leading bytes, not from the URL: a PNG saved at
            // millis 123 becomes 123.png.
            File named = new File(file.getPath() + "." + new MimeSniffer(activity).getFileType(file));
            file.renameTo(named);
            MediaScanner.scanFile(activity, named);
            AppUtils.showMessageOnUiThread(activity, String.format(activity.getString(R.string.saved_to), named));
        } catch (Exception e) {
            AppUtils.showMessageOnUiThread(activity, e.toString());
        }
    }
}
