// Stand-in for the app's merged copy of androidx.appcompat's Spinner: only the members the app calls.
package widget;

import android.content.Context;

public class Spinner extends android.widget.Spinner {
    public Spinner(Context context) {
        super(context);
    }
}
