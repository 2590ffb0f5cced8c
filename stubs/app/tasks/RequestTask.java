// Stand-in for the download engine merged into the app: a download waiting to be launched (status 10).
package app.tasks;

import model.ResultSnapshot;

public final class RequestTask {

    public final RequestInfo request;
    public final Object lock = new Object();
    public volatile int status = 10;

    public RequestTask(RequestInfo request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public ResultSnapshot toErrorSnapshot(Throwable error) {
        return new ResultSnapshot(getId(), error);
    }
}
