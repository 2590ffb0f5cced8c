// Stand-in for the app's spinner popup interface: only the methods the app implements.
package widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface PopupInterface {
    boolean isShowing();

    void showPopup(int startX, int startY);

    void dismiss();

    void setAdapter(ListAdapter adapter);

    Drawable getIcon();

    void setIcon(Drawable icon);

    int getHorizontalOffset();

    void setHorizontalOffset(int pixels);

    CharSequence getTitle();

    void setTitle(CharSequence title);

    int getVerticalOffset();

    void setVerticalOffset(int pixels);

    void setSelectedIndex(int index);
}
