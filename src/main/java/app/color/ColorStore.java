package app.color;

/** Per-thread scratch array for the status bar colour's XYZ values. */
public final class ColorStore {

    /**
     * Each thread gets its own slot, so no locking is needed; get() returns null until that thread
     * sets it.
     */
    public static final ThreadLocal threadLocal = new ThreadLocal();
}
