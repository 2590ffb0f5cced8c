// Stand-in for the download engine merged into the app: holds its store.
package app.tasks;

public final class ScreenMetrics {

    public static final RequestStore store = new RequestStore();
}
