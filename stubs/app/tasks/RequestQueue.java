// Stand-in for the download engine merged into the app: the downloads being launched.
package app.tasks;

import java.util.ArrayList;

public final class RequestQueue {

    private final ArrayList<RequestInfo> running = new ArrayList<>();

    public synchronized boolean isRunning(RequestInfo request) {
        return running.contains(request);
    }

    public synchronized void start(RequestInfo request) {
        running.add(request);
    }

    public synchronized void finish(RequestInfo request) {
        running.remove(request);
    }
}
