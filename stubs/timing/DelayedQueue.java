// Stand-in for the app's delayed task queue: only the members the app calls.
package timing;

import java.util.ArrayList;
import java.util.Iterator;

public class DelayedQueue {
    private final ArrayList<Entry> entries = new ArrayList<>();

    // Queues a task to run delayNanos from now and wakes a waiting drainer; without it nextDelay would have nothing to run.
    public synchronized void post(Runnable task, long delayNanos) {
        entries.add(new Entry(task, System.nanoTime() + delayNanos));
        notifyAll();
    }

    // Runs the due tasks; returns 0 after running some, else nanoseconds until the next one, or -1 when empty.
    public long nextDelay(long nowNanos) {
        ArrayList<Runnable> due = new ArrayList<>();
        long next = -1L;
        synchronized (this) {
            Iterator<Entry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                long left = entry.dueNanos - nowNanos;
                if (left <= 0L) {
                    due.add(entry.task);
                    iterator.remove();
                } else if (next == -1L || left < next) {
                    next = left;
                }
            }
        }
        for (Runnable task : due) {
            task.run();
        }
        return due.isEmpty() ? next : 0L;
    }

    private static final class Entry {
        final Runnable task;
        final long dueNanos;

        Entry(Runnable task, long dueNanos) {
            this.task = task;
            this.dueNanos = dueNanos;
        }
    }
}
