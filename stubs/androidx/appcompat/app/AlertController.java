// Stand-in for the app's merged copy of androidx.appcompat's AlertController: only the members the app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ListView;

public class AlertController {
    public final RecycleListView listView;

    public AlertController(Context context) {
        listView = new RecycleListView(context);
    }

    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }
    }
}
