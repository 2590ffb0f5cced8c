// Stand-in for the app's merged copy of androidx.appcompat's ActionMenuView: only the members the app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import widget.MenuPresenter;

public class ActionMenuView extends LinearLayout {
    public MenuPresenter presenter;

    public ActionMenuView(Context context) {
        super(context);
        presenter = new MenuPresenter(this);
    }
}
