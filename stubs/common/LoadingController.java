// Stand-in for the app's loading controller: only the members the app calls.
package common;

import app.webview.permission.ModeHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import results.ResultCallback;

public class LoadingController {
    public final HashMap<String, LinkedList<ResultCallback>> listeners = new HashMap<>();

    // Hands the holder to each listener; a copy is walked so a listener may remove itself.
    public static void deliver(LinkedList<ResultCallback> list, ModeHolder holder) {
        for (ResultCallback listener : new ArrayList<>(list)) {
            listener.onResult(holder);
        }
    }
}
