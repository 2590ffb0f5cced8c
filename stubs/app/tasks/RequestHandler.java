// Stand-in for the download engine merged into the app: the HTTP transfer, on a worker thread.
package app.tasks;

import android.webkit.URLUtil;

import app.webview.permission.WebTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.ResultSnapshot;

public final class RequestHandler {

    // Starts the transfer of the stored request with this URL and path; false when there is none.
    public boolean tryHandle(String url, String path, boolean pathIsDirectory, int option) {
        RequestInfo found = null;
        synchronized (ScreenMetrics.store.requests) {
            for (Object item : ScreenMetrics.store.requests) {
                RequestInfo request = (RequestInfo) item;
                if (request.url.equals(url) && request.path.equals(path)) {
                    found = request;
                }
            }
        }
        if (found == null) {
            return false;
        }
        final RequestInfo request = found;
        QueueProvider.instance.getQueue().start(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(request, pathIsDirectory, option);
            }
        }).start();
        return true;
    }

    private static void transfer(RequestInfo request, boolean pathIsDirectory, int option) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            File file = pathIsDirectory
                    ? new File(request.path, URLUtil.guessFileName(request.url, connection.getHeaderField("Content-Disposition"), connection.getContentType()))
                    : new File(request.path);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                long reported = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    long now = System.currentTimeMillis();
                    if (now - reported >= option) {
                        reported = now;
                        report(request, total);
                    }
                }
                // the last bytes too, so that the whole size shows
                report(request, total);
            }
            ScreenMetrics.store.end(request, file);
        } catch (IOException e) {
            ScreenMetrics.store.reportError(request, new ResultSnapshot(request.getId(), e));
        }
    }

    // Hands the bytes copied so far to the request's listener, on the main thread.
    private static void report(RequestInfo request, long total) {
        MainHandlerHolder.handler.postBatched(new ScheduledTask(new WebTask(total, 11, request.tracker.owner.listener)));
    }
}
