// Stand-in for the app's auto-scroll ramp animator: only the members the app calls.
package scroll;

public class ScrollAnimator {
    private static final int RAMP_UP_DURATION = 500;

    public long startTime;
    public long stopTime = -1L;
    public long lastTime;
    public float stopValue;
    public int rampDownDuration = 500;
    public float velocity;

    // Rises from 0 to 0.5 (full speed) over the ramp-up, then after a stop moves from stopValue to 1 (no speed).
    public float getValueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime < 0L || time < stopTime) {
            return 0.5f * Math.min(1f, (time - startTime) / (float) RAMP_UP_DURATION);
        }
        float progress = Math.min(1f, (time - stopTime) / (float) Math.max(1, rampDownDuration));
        return stopValue + (1f - stopValue) * progress;
    }
}
