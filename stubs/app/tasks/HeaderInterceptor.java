// Stand-in for the download engine merged into the app: posts its work to the main thread.
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class HeaderInterceptor {

    private final Handler handler = new Handler(Looper.getMainLooper(), new TaskMessageCallback());
    private ArrayList<ScheduledTask> batch = new ArrayList<>();
    private boolean batchPosted;

    // Runs the task on the main thread, in order.
    public void post(ScheduledTask task) {
        handler.obtainMessage(1, task).sendToTarget();
    }

    // Gathers tasks into one batch while the main thread has not run the last one.
    public synchronized void postBatched(ScheduledTask task) {
        batch.add(task);
        if (!batchPosted) {
            postBatch();
        }
    }

    public synchronized void onBatchDone() {
        batchPosted = false;
        if (!batch.isEmpty()) {
            postBatch();
        }
    }

    private void postBatch() {
        batchPosted = true;
        handler.obtainMessage(2, batch).sendToTarget();
        batch = new ArrayList<>();
    }

    public static boolean isCancelled(ScheduledTask task) {
        return task.cancelled;
    }
}
