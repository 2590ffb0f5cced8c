package files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Tells a file's type from its leading bytes. */
public final class MimeSniffer {

    public final Context context;

    public MimeSniffer(Context context) {
        this.context = context;
    }

    // The extension the leading bytes show; "bin" when they show none known.
    public String getFileType(File file) {
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        } catch (IOException e) {
            return "bin";
        }
        String text = new String(head, StandardCharsets.ISO_8859_1);
        if (text.startsWith("\u0089PNG")) {
            return "png";
        } else if (text.startsWith("\u00ff\u00d8\u00ff")) {
            return "jpg";
        } else if (text.startsWith("GIF8")) {
            return "gif";
        } else if (text.startsWith("RIFF") && text.startsWith("WEBP", 8)) {
            return "webp";
        } else if (text.startsWith("BM")) {
            return "bmp";
        } else if (text.startsWith("%PDF")) {
            return "pdf";
        } else if (text.startsWith("PK\u0003\u0004")) {
            return "zip";
        }
        return "bin";
    }
}
