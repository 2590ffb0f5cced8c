// Stand-in for the app's merged copy of androidx.appcompat's Toolbar: only the members the app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView menuView;

    public Toolbar(Context context) {
        super(context);
        // Built at once here; androidx makes the menu view only when it is first needed.
        menuView = new ActionMenuView(context);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }
}
