// Stand-in for the download engine merged into the app: its log and its check for a finished file.
package download;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

public final class AppSettings {

    public static void warn(Object task, String message, Object... args) {
        Log.w("download", task + ": " + message + " " + Arrays.toString(args));
    }

    // A download whose target file is there already is done, unless it is forced again.
    public static boolean isCompleted(int id, String targetPath, boolean force, boolean flag) {
        return !force && targetPath != null && new File(targetPath).isFile();
    }
}
