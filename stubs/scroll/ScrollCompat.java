// Stand-in for the app's list scroll compat helper: only the members the app calls.
package scroll;

import android.widget.ListView;

public final class ScrollCompat {
    private ScrollCompat() {
    }

    public static void scrollListBy(ListView listView, int y) {
        listView.scrollListBy(y);
    }
}
