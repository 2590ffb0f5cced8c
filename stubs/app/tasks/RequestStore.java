// Stand-in for the download engine merged into the app: the downloads under way, and their ends.
package app.tasks;

import app.webview.permission.WebTask;

import java.util.ArrayList;

import model.ResultSnapshot;
import requests.RequestResult;

public final class RequestStore {

    public final ArrayList requests = new ArrayList();

    public void add(RequestInfo request) {
        synchronized (requests) {
            if (!requests.contains(request)) {
                requests.add(request);
            }
        }
    }

    public void reportError(RequestInfo request, ResultSnapshot snapshot) {
        end(request, snapshot);
    }

    // Hands the download's end, its file or its error, to the main thread and its builder.
    public void end(RequestInfo request, Object value) {
        synchronized (requests) {
            requests.remove(request);
        }
        RequestResult result = new RequestResult(request.getId(), value);
        MainHandlerHolder.handler.post(new ScheduledTask(new WebTask(request.tracker, 1, result)));
    }
}
