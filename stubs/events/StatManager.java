// Stand-in for the app's statistics manager: only the members the app calls.
package events;

import app.prefs.StatEvent;

import java.util.ArrayList;

import services.StatConfig;

public final class StatManager {
    private static StatManager instance;

    private final ArrayList<StatEvent> events = new ArrayList<>();
    private StatConfig config;

    private StatManager() {
    }

    public static synchronized StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public synchronized void post(StatEvent event) {
        events.add(event);
    }

    public synchronized void apply(StatConfig config) {
        this.config = config;
    }
}
