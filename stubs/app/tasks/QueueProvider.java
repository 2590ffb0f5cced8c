// Stand-in for the download engine merged into the app: the one queue.
package app.tasks;

public final class QueueProvider {

    public static final QueueProvider instance = new QueueProvider();

    private final RequestQueue queue = new RequestQueue();

    public RequestQueue getQueue() {
        return queue;
    }
}
