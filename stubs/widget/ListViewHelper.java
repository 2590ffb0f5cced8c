// Stand-in for the app's list view helper: only the members the app calls.
package widget;

import android.widget.ListView;

public final class ListViewHelper {
    private ListViewHelper() {
    }

    // Moves the list's content start edge in by startX pixels.
    public static void applyStartX(ListView listView, int startX) {
        listView.setPaddingRelative(startX, listView.getPaddingTop(), listView.getPaddingEnd(), listView.getPaddingBottom());
    }

    // Moves the list's content top edge down by startY pixels.
    public static void applyStartY(ListView listView, int startY) {
        listView.setPaddingRelative(listView.getPaddingStart(), startY, listView.getPaddingEnd(), listView.getPaddingBottom());
    }
}
