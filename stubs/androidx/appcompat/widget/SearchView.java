// Stand-in for the app's merged copy of androidx.appcompat's SearchView: only the members the app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public View.OnFocusChangeListener onQueryTextFocusChangeListener;
    public CharSequence userQuery;
    public EditText searchSrcTextView;
    // Whether the voice button may be offered.
    public boolean voiceButtonEnabled;
    // Whether the view is collapsed to its icon.
    public boolean iconified;
    public ImageView goButton;
    public ImageView voiceButton;
    private final ImageView closeButton;
    private final LinearLayout submitArea;

    public SearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        searchSrcTextView = new EditText(context);
        searchSrcTextView.setSingleLine(true);
        addView(searchSrcTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = button(context, android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton);
        submitArea = new LinearLayout(context);
        goButton = button(context, android.R.drawable.ic_menu_send);
        voiceButton = button(context, android.R.drawable.ic_btn_speak_now);
        voiceButton.setVisibility(GONE);
        submitArea.addView(goButton);
        submitArea.addView(voiceButton);
        addView(submitArea);
        updateSubmitButton(false);
        updateCloseButton();
        updateSubmitArea();
    }

    private static ImageView button(Context context, int icon) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        return view;
    }

    // The submit button is offered only for a non-empty query while expanded.
    public void updateSubmitButton(boolean hasText) {
        // androidx also checks focus and the submit setting, and shows this on empty text when
        // voice is off; this stub does neither.
        goButton.setVisibility(hasText && !iconified ? VISIBLE : GONE);
    }

    // The close button shows while there is text to clear.
    public void updateCloseButton() {
        closeButton.setVisibility(!TextUtils.isEmpty(searchSrcTextView.getText()) ? VISIBLE : GONE);
    }

    // The submit area takes space only while one of its buttons shows.
    public void updateSubmitArea() {
        boolean shown = goButton.getVisibility() == VISIBLE || voiceButton.getVisibility() == VISIBLE;
        submitArea.setVisibility(shown ? VISIBLE : GONE);
    }
}
