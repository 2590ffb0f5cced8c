// Stand-in for the app's obfuscated androidx.fragment class that runs pending fragment actions: only the members the app calls.
package androidx.fragment.app;

import java.util.ArrayList;

public class u315eqx_2 {
    private final ArrayList<Runnable> pending = new ArrayList<>();

    // Queues an action for the next ㅓqx run; without it ㅓqx would have nothing to run.
    public synchronized void enqueue(Runnable action) {
        pending.add(action);
    }

    // Runs every queued action; a state-loss error is skipped only when allowStateLoss is set.
    public void ㅓqx(boolean allowStateLoss) {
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
