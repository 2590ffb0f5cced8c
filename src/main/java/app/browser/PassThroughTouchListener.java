/*
 * A touch listener that never consumes events, since every kind returns false, so the touched view
 * and its parents handle each event as usual.
 */
package app.browser;

import android.view.MotionEvent;
import android.view.View;

public final class PassThroughTouchListener
    implements android.view.View.OnTouchListener
{

    public final int kind;

    public PassThroughTouchListener(int kind)
    {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (kind)
        {
        default:
            return false;

        case 0:
            return false;

        case 1:
            return false;
        }
    }
}
