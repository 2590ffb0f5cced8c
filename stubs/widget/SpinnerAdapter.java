// Stand-in for the app's spinner adapter type: a list adapter a spinner can show.
package widget;

import android.widget.ListAdapter;

public interface SpinnerAdapter extends ListAdapter, android.widget.SpinnerAdapter {
}
