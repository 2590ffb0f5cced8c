package app.prefs;

import app.shell.main.BrowserActivity;

/** Holds the browser activity for a dialog button that opens a URL. */
public final class HostHolder {

    /**
     * Null until set.
     */
    public BrowserActivity host;
}
