package app.prefs;

import services.StatConfig;

/** The statistics channel a StatManager is set up with. */
public final class ChannelConfig {

    public final int channel;
    public final boolean debug;

    public ChannelConfig(int channel, boolean debug) {
        this.channel = channel;
        this.debug = debug;
    }

    public StatConfig resolve() {
        // Builds a new StatConfig on each call from the same two values.
        return new StatConfig(channel, debug);
    }
}
