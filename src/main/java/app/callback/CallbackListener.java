package app.callback;

import app.browser.CachePromptTask;
import app.browser.ViewActionListener;
import app.prefs.AppUtils;
import app.shell.main.BrowserActivity;
import app.tasks.RequestInfo;
import app.tasks.ScreenMetrics;
import app.webview.permission.WebTask;

import com.tencent.smtt.sdk.DownloadListener;

import java.io.File;
import java.util.ArrayList;

import model.ResultSnapshot;
import results.ResultCallback;

/**
 * Callback of several kinds, picked by kind: 15 listens to a download of a RequestBuilder, 16 is
 * the X5 web view's download listener, 17 and 18 hear the outcome of a page's permission request
 * (of the system and the X5 web view) and grant or deny it;
 * any kind holds its target for the task that reads it.
 */
public final class CallbackListener implements ResultCallback, DownloadListener {

    public final int kind;
    public final Object target;

    public CallbackListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The flag is boxed and kept as the target.
     */
    public CallbackListener(int kind, boolean flag) {
        this(kind, Boolean.valueOf(flag));
    }

    @Override
    public void onResult(Object value) {
        switch (kind) {
            case 15: {
                // A download reports its bytes so far, then its file or its error.
                BrowserActivity host = ((ViewActionListener) target).host;
                // Only Long, File and ResultSnapshot values are handled; any other value is
                // dropped.
                if (value instanceof Long) {
                    host.centerButton.setText(AppUtils.formatSize((Long) value));
                } else if (value instanceof File) {
                    // A finished file goes to WebTask kind 8 along with the host.
                    new WebTask(value, 8, host).run();
                } else if (value instanceof ResultSnapshot) {
                    // An error arrives as a ResultSnapshot, and its message is shown on the UI
                    // thread.
                    AppUtils.showMessageOnUiThread(host, ((ResultSnapshot) value).message);
                }
                return;
            }
            case 17: {
                // A page's request is granted only when the user allowed what it needs.
                android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) target;
                // Boolean.TRUE.equals treats null or any non-Boolean value as a refusal.
                if (Boolean.TRUE.equals(value)) {
                    // Grants every resource the page asked for, not a subset.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                return;
            }
            case 18: {
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) target;
                // Same rule as kind 17, for the X5 request type.
                if (Boolean.TRUE.equals(value)) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                return;
            }
            // Kind 16 is served through onDownloadStart, so a result for it, or for any other
            // kind, is ignored.
            default:
                return;
        }
    }

    // Drops a request of the download engine from its store.
    public void release(int id) {
        // The shared list is locked so other threads cannot change it mid-scan.
        ArrayList requests = ScreenMetrics.store.requests;
        synchronized (requests) {
            // Walks backwards so a removal does not shift the entries still to check; every entry
            // with the id is dropped, not only the first.
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (((RequestInfo) requests.get(i)).getId() == id) {
                    requests.remove(i);
                }
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Works only for kind 16, whose target is the BrowserActivity; other kinds fail this cast.
        BrowserActivity activity = (BrowserActivity) target;
        new CachePromptTask(activity, activity, url).run();
    }
}
