package app.browser;

import android.webkit.DownloadListener;

import app.shell.main.BrowserActivity;

/** The system web view's download listener: asks before a linked file is downloaded. */
public final class DownloadHandler implements DownloadListener {

    public final BrowserActivity activity;

    public DownloadHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The activity fills both arguments, and run() is called directly, not posted, so the
        // prompt starts on the thread the web view calls back on.
        new CachePromptTask(activity, activity, url).run();
    }
}
