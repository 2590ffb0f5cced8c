// Stand-in for the app's merged copy of androidx.appcompat's SearchView: only the members the app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public View.OnFocusChangeListener ㅋqx;
    public CharSequence h;
    public EditText ㅞqx;
    // Whether the voice button may be offered.
    public boolean g;
    // Whether the view is collapsed to its icon.
    public boolean ㅎqx;
    public ImageView ㅣqx;
    public ImageView ㄲqx;
    private final ImageView closeButton;
    private final LinearLayout buttonArea;

    public SearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        ㅞqx = new EditText(context);
        ㅞqx.setSingleLine(true);
        addView(ㅞqx, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = button(context, android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton);
        buttonArea = new LinearLayout(context);
        ㅣqx = button(context, android.R.drawable.ic_menu_send);
        ㄲqx = button(context, android.R.drawable.ic_btn_speak_now);
        ㄲqx.setVisibility(GONE);
        buttonArea.addView(ㅣqx);
        buttonArea.addView(ㄲqx);
        addView(buttonArea);
        ㄲqx(false);
        ㅡqx();
        ㄱqx();
    }

    private static ImageView button(Context context, int icon) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        return view;
    }

    public void ㄲqx(boolean hasText) {
        closeButton.setVisibility(hasText ? VISIBLE : GONE);
    }

    // The submit button is offered only for a non-empty query while expanded.
    public void ㅡqx() {
        ㅣqx.setVisibility(!TextUtils.isEmpty(h) && !ㅎqx ? VISIBLE : GONE);
    }

    // The button area takes space only while one of its buttons shows.
    public void ㄱqx() {
        boolean shown = ㅣqx.getVisibility() == VISIBLE || ㄲqx.getVisibility() == VISIBLE;
        buttonArea.setVisibility(shown ? VISIBLE : GONE);
    }
}
