// Stand-in for the app's list auto-scroller state: only the members the app calls.
package scroll;

import android.view.View;
import android.widget.ListView;

public class AutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final ScrollAnimator animator = new ScrollAnimator();
    public final View target;
    public final ListView scrollTarget;

    public AutoScroller(ListView list) {
        target = list;
        scrollTarget = list;
    }

    // True while the list can still move in the direction the animator's velocity points.
    public boolean shouldAnimate() {
        float velocity = animator.velocity;
        if (velocity == 0f) {
            return false;
        }
        return scrollTarget.canScrollList(velocity > 0f ? 1 : -1);
    }
}
