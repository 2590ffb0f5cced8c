// Stand-in for the app's button that refreshes its drawable state from a posted callback: only the members the app calls.
package widget;

import android.content.Context;
import android.widget.Button;

public class StateListButton extends Button {
    public Runnable pendingStateCallback;

    public StateListButton(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
