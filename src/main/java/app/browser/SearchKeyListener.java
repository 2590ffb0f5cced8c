package app.browser;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import app.shell.main.BrowserActivity;

// search field key listener - triggers page load on Enter
public final class SearchKeyListener implements View.OnKeyListener {

    public final BrowserActivity host;

    public SearchKeyListener(BrowserActivity host) {
        this.host = host;
    }

    // No-op.
    public static void ignore(String a, String b) {}

    public static String marker() {
        return "c1sh64qw34gdgmpflyt1sj12fvhvolqgrcs8fzt6gs";
    }

    // Decodes a Base64 string, keeps the part after the separator and unescapes it; returns the input if it cannot be decoded
    public static String decodeScript(String payload) {
        try {
            // Returns the payload itself when it is not valid Base64 or lacks the separator.
            String decoded = new String(Base64.decode(payload, 0)).split("c\ue7c8\u010f")[1].replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
            return decoded;
        } catch (Exception e) {
            return payload;
        }
    }

    // on key - Enter triggers load
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Only an Enter key-down loads the typed text. Enter key-up and all other keys fall
        // through. false is always returned, so the event still reaches the field's default
        // handling.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            result = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                host.loadUrl(host.urlInput.getText().toString());
                return false;
            }
        }
        return result;
    }
}
