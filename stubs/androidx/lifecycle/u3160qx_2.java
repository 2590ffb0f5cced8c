// Stand-in for the app's obfuscated androidx.lifecycle registry: only the members the app calls.
package androidx.lifecycle;

import java.util.ArrayList;

public class u3160qx_2 {
    private final ArrayList<u3158qx_2> events = new ArrayList<>();
    private u3158qx_2 current;

    // Records the event as the latest one and keeps it in the history.
    public synchronized void ㅒqx(u3158qx_2 event) {
        current = event;
        events.add(event);
    }
}
