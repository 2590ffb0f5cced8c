package app.browser;

import android.view.View;

/** Long-click listener that leaves every press to the web view, whatever the kind. */
public final class PermissionCallback implements View.OnLongClickListener {

    public final int kind;

    public PermissionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the press unconsumed, so the web view's own handling still runs;
        // kind is never read.
        return false;
    }
}
