// Stand-in for the download engine merged into the app: one download's URL and target.
package app.tasks;

import requests.RequestTracker;

public final class RequestInfo {

    private static int lastId;

    public final String url;
    public final String path;
    public final boolean pathIsDirectory;
    public final String fileName;
    public final int option;
    public RequestTracker tracker;
    private final int id;

    public RequestInfo(String url, String path, boolean pathIsDirectory, String fileName, int option) {
        this.url = url;
        this.path = path;
        this.pathIsDirectory = pathIsDirectory;
        this.fileName = fileName;
        this.option = option;
        synchronized (RequestInfo.class) {
            this.id = ++lastId;
        }
    }

    public int getId() {
        return id;
    }
}
