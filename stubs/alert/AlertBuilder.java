// Stand-in for the app's alert dialog builder: only the members the app calls.
package alert;

import android.content.Context;

import alertdialog.AlertParams;
import alertdialog.DialogWindow;

public class AlertBuilder {
    public final AlertParams params;

    public AlertBuilder(Context context) {
        params = new AlertParams(context);
    }

    public DialogWindow create() {
        return new DialogWindow(params);
    }
}
