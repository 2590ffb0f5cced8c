package app.shell.main.camera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import app.prefs.PageMessageHandler;
import app.tasks.DispatchTask;

/** Reads a QR code from the image at the path it is started with. */
public final class CameraActivity extends Activity {

    public String imagePath;
    public Dialog dialog;
    public PageMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no imagePath extra.
        imagePath = getIntent().getStringExtra("imagePath");
        handler = new PageMessageHandler(this);
        dialog = new Dialog(this);
        dialog.setContentView(new ProgressBar(this));
        // The progress dialog shows while task 12 runs.
        dialog.show();
        // Task 12 runs on a new thread, not on the UI thread.
        new Thread(new DispatchTask(12, this)).start();
    }
}
