package config;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's settings, one static field each, with plain defaults.
 */
public final class AppSettings {

    /**
     * Static fields, so a change is shared across the whole process and lost when the process
     * ends.
     */
    public static boolean useX5Kernel = true;
    public static boolean useNewLayout = false;
    public static String homeUrl = "about:blank";
    public static boolean autoLoadHome = false;
    public static String userAgent = "";
    public static boolean cacheEnabled = true;
    public static String cacheKey = "";
    // Script run in each finished page; empty runs none.
    public static String customScript = "";
    public static boolean skipDefaultScript = false;
    public static boolean appendExtraScript = false;
    // Comma-separated keywords of the http(s) URLs that stay in the app; empty keeps all.
    public static String externalIgnoreList = "";
    public static boolean disableLongPress = false;
    public static boolean longClickEnabled = true;
    public static boolean customViewBlocked = false;
    public static String orientationMode = "";
    public static boolean fullscreenOnExit = false;
    public static boolean showPopup = false;
    public static int mode = 0;

    // Writes the bytes of a base64 payload to the file at path.
    public static void saveToFile(String base64, String path) throws IOException {
        // A malformed payload throws IllegalArgumentException here, before the file is opened.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // The file is created or overwritten, and it is closed even when the write fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
