// Stand-in for the download engine merged into the app: work handed to the main thread.
package app.tasks;

public final class ScheduledTask {

    public final Runnable work;
    public volatile boolean cancelled;

    public ScheduledTask(Runnable work) {
        this.work = work;
    }

    public void execute() {
        work.run();
    }
}
