package app.prefs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps a dialog up when the back key is pressed. */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final int kind;

    public BackKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True consumes the back key, on both down and up, so the dialog stays open; other keys
        // pass on. Kind is never read.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
