// Stand-in for the app's view compat registry: only the members the app calls.
package compat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap<View, Object> views = new WeakHashMap<>();

    private ViewRegistry() {
    }
}
