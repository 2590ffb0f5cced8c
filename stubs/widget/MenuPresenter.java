// Stand-in for the app's action menu presenter: only the members the app calls.
package widget;

import android.view.View;
import android.widget.PopupMenu;

public class MenuPresenter {
    private final View anchor;
    private final PopupMenu popup;

    public MenuPresenter(View anchor) {
        this.anchor = anchor;
        popup = new PopupMenu(anchor.getContext(), anchor);
    }

    // Shows the overflow popup under the anchor; false when there is nothing to show or nowhere to show it.
    public boolean showOverflowMenu() {
        if (anchor.getWindowToken() == null || !popup.getMenu().hasVisibleItems()) {
            return false;
        }
        popup.show();
        return true;
    }
}
