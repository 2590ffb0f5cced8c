// Stand-in for the app's pull-to-refresh layout: only the members the app calls.
package refresh;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class RefreshLayout extends FrameLayout {
    // 1 idle, 3 refreshing, 4 refresh complete.
    public int status = 1;
    public final ScrollBack scroller;
    private boolean autoRefresh;

    public RefreshLayout(Context context) {
        super(context);
        scroller = new ScrollBack(context);
    }

    // Starts a refresh without a pull, showing the top quarter above the content; isAutoRefresh needs a way to become true.
    public void autoRefresh() {
        autoRefresh = true;
        status = 3;
        scroller.scrollTo(-getHeight() / 4);
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    // Ends the refresh and scrolls the content back to the top.
    public void finishRefresh() {
        autoRefresh = false;
        status = 1;
        scroller.scrollTo(0);
    }

    public class ScrollBack implements Runnable {
        public boolean running;
        private final Scroller scroller;

        ScrollBack(Context context) {
            scroller = new Scroller(context);
        }

        void scrollTo(int y) {
            removeCallbacks(this);
            scroller.startScroll(0, getScrollY(), 0, y - getScrollY());
            running = true;
            post(this);
        }

        // A completion that waited for this scroll is finished once it stops.
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                RefreshLayout.this.scrollTo(0, scroller.getCurrY());
                post(this);
                return;
            }
            running = false;
            if (status == 4) {
                finishRefresh();
            }
        }
    }
}
