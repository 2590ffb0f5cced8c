// Stand-in for the app's merged copy of androidx.lifecycle's ProcessLifecycleOwner, whose counters and
// registry the app reads and writes: only the members the app calls.
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    public int resumedCounter;
    public int startedCounter;
    /**
     * These start false here; in androidx both start true.
     */
    public boolean pauseSent;
    public boolean stopSent;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
