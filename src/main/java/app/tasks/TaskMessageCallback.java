/*
 * Runs scheduled tasks sent as Handler messages. Code 1 runs the single task in obj. Code 2 runs
 * every task in an ArrayList that the shared HeaderInterceptor does not report as cancelled. It
 * then empties the list and notifies that interceptor that the batch is done.
 */
package app.tasks;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskMessageCallback implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((ScheduledTask) message.obj).execute();
        } else if (message.what == 2) {
            ArrayList arrayList = (ArrayList) message.obj;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ScheduledTask scheduledTask = (ScheduledTask) it.next();
                if (!HeaderInterceptor.isCancelled(scheduledTask)) {
                    scheduledTask.execute();
                }
            }
            // The list is emptied after the batch, so the same list cannot run its tasks twice.
            arrayList.clear();
            MainHandlerHolder.handler.onBatchDone();
        }
        // Returning true for every code, unknown ones too, stops the Handler from passing the
        // message to its own handleMessage.
        return true;
    }
}
