// Stand-in for the app's result callback: only the members the app calls.
package results;

public interface ResultCallback {
    void onResult(Object result);
}
