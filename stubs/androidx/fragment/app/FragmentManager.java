// Stand-in for the app's merged copy of androidx.fragment's FragmentManager, whose pending actions the app
// runs: only the members the app calls.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentManager {
    private final ArrayList<Runnable> pending = new ArrayList<>();

    // Queues an action for the next execPendingActions run; without it there would be nothing to run.
    public synchronized void enqueue(Runnable action) {
        pending.add(action);
    }

    // Runs every queued action; a state-loss error is skipped only when allowStateLoss is set.
    public void execPendingActions(boolean allowStateLoss) {
        ArrayList<Runnable> actions;
        synchronized (this) {
            actions = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : actions) {
            try {
                action.run();
            } catch (IllegalStateException e) {
                if (!allowStateLoss) {
                    throw e;
                }
            }
        }
    }
}
