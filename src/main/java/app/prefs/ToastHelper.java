package app.prefs;

import java.util.HashMap;

/** The names CachePromptTask gives a download: stored aliases, then the file-name keys it looks for. */
public final class ToastHelper {

    // Display names stored for whole URLs.
    public static final HashMap urlAliases = new HashMap();

    /**
     * These keys keep their leading dot, as do the secondary ones.
     */
    public static final String[] primaryKeys = {".apk", ".zip", ".rar", ".mp4", ".mp3"};

    public static final String[] secondaryKeys = {
        ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".7z",
        ".gz", ".tar", ".jpg", ".jpeg", ".png", ".gif", ".avi", ".mkv", ".exe"
    };
}
