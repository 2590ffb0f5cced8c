// Stand-in for the download engine merged into the app: builds a download and starts it.
package requests;

import android.os.Environment;

import app.callback.CallbackListener;
import app.shell.main.MainApplication;
import app.tasks.DispatchTask;
import app.tasks.RequestInfo;
import app.tasks.RequestTask;

public final class RequestBuilder {

    public final String url;
    public String title;
    public String message;
    public boolean cancelable;
    // The least time in milliseconds between two progress reports.
    public int duration;
    public final Options options = new Options();
    public CallbackListener listener;
    public RequestHandler handler;
    // Set once the download is sent: a builder sends once.
    public boolean hasError;

    public RequestBuilder(String url) {
        this.url = url;
    }

    // Downloads the URL into the app's downloads folder; the listener hears progress and the end.
    public void send() {
        hasError = true;
        handler = new RequestHandler(listener);
        String folder = MainApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        RequestInfo request = new RequestInfo(url, folder, true, null, duration);
        request.tracker = new RequestTracker(this);
        request.tracker.pending.add(request.getId());
        new DispatchTask(1, new RequestTask(request)).run();
    }

    public static final class Options {
        public final Layout layout = new Layout();
    }

    public static final class Layout {
        public int size;
    }
}
