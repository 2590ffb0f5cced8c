// Stand-in for the app's statistics configuration: only the members the app calls.
package services;

public final class StatConfig {
    public final int channel;
    public final boolean debug;

    public StatConfig(int channel, boolean debug) {
        this.channel = channel;
        this.debug = debug;
    }
}
