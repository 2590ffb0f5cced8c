package media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

import java.io.File;

/** A saved file's MIME type, and the media scan that shows it in the gallery. */
public final class MediaScanner {

    // The type of the file's extension; "*/*" when it has none known.
    public static String getMimeType(File file) {
        // A name with no dot gives -1 here, so the whole name is looked up as the extension.
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "*/*";
    }

    public static void scanFile(Context context, File file) {
        // Null MIME types let the scanner take the type from the extension, and the null callback
        // means no completion is reported.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
