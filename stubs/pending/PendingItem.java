// Stand-in for the app's pending item holder: only the members the app calls.
package pending;

public class PendingItem {
    public Object value;

    public PendingItem(Object value) {
        this.value = value;
    }
}
