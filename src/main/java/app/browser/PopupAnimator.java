package app.browser;

import android.os.Handler;

import app.shell.main.BrowserActivity;
import app.shell.main.R;

/**
 * Shows the menu under its button once the page is up (kinds 0 and 1, for the X5 and the system
 * web view), and closes it three seconds later (kind 2).
 */
public final class PopupAnimator implements Runnable {

    public final BrowserActivity host;
    public final Handler handler;
    public final int kind;

    public PopupAnimator(BrowserActivity host, Handler handler, int kind) {
        this.host = host;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            host.menuPopup.dismiss();
        } else if (!host.isFinishing()) {
            host.menuPopup.showAsDropDown(host.findViewById(R.id.menu_more));
            // Each show schedules one kind-2 animator on the same handler, which dismisses the
            // popup 3000 ms later.
            handler.postDelayed(new PopupAnimator(host, handler, 2), 3000);
        }
    }
}
