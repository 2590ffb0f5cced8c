// Stand-in for the download engine merged into the app: its path helpers.
package download;

import java.io.File;

public final class PathUtils {

    public static String join(String folder, String name) {
        return new File(folder, name).getPath();
    }
}
