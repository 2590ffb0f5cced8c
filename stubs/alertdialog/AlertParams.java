// Stand-in for the app's alert dialog parameters: only the fields the app sets or reads.
package alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

public class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence firstButtonText;
    public DialogInterface.OnClickListener firstButtonListener;
    public CharSequence secondButtonText;
    public DialogInterface.OnClickListener secondButtonListener;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean singleChoice;

    public AlertParams(Context context) {
        this.context = context;
    }
}
