package dialogs;

import app.shell.main.BrowserActivity;

/** Holds the browser activity for a URL that is handed to another app. */
public final class UrlInterceptor {

    public final BrowserActivity activity;

    /**
     * Keeps the activity for the task this is handed to.
     */
    public UrlInterceptor(BrowserActivity activity) {
        this.activity = activity;
    }
}
