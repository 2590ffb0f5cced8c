package app.browser;

import android.view.View;

import app.shell.main.BrowserActivity;

/**
 * The download panel's other buttons: kind 1 (centre) closes the panel, kind 2 (right) closes it
 * and makes it ready for the next download.
 */
public final class BrowserToolbarListener implements View.OnClickListener {

    public final BrowserActivity host;
    public final int kind;

    public BrowserToolbarListener(BrowserActivity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Both kinds hide the panel; only kind 2 also resets the buttons.
        host.actionPanel.setVisibility(View.GONE);
        if (kind == 2) {
            // Kind 2 re-enables the left button and disables the right, ready for the next
            // download.
            host.leftButton.setEnabled(true);
            host.rightButton.setEnabled(false);
        }
    }
}
