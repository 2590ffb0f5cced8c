package app.browser;

import android.view.View;

import app.prefs.PageMessageHandler;
import app.shell.main.BrowserActivity;
import app.tasks.DispatchTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** Pull to refresh: reloads the page of the X5 (kind 0) or the system (kind 1) web view. */
public final class PtrRefreshHandler implements PtrHandler {

    public final PageMessageHandler owner;
    public final PtrClassicFrameLayout frame;
    public final int kind;

    public PtrRefreshHandler(PageMessageHandler owner, PtrClassicFrameLayout frame, int kind) {
        this.owner = owner;
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh starts only when the content is scrolled to its top, by the library's default
        // check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // owner.target must be a BrowserActivity; anything else fails this cast.
        BrowserActivity activity = (BrowserActivity) owner.target;
        if (kind == 0) {
            activity.x5WebView.reload();
        } else {
            activity.systemWebView.reload();
        }
        // Kind 0 posts task 8 and kind 1 posts task 9, to the frame's queue, after the reload is
        // asked for.
        frame.post(new DispatchTask(8 + kind, this));
    }
}
