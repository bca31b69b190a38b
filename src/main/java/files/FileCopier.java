package files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file; the copy that is due is set in {@link #source} and {@link #destination}. */
public final class FileCopier {
    public static volatile File source;
    public static volatile File destination;
    /** Whether the last copy went through. */
    public static volatile boolean lastCopied;

    private FileCopier() {
    }

    public static void copy(File from, File to) {
        lastCopied = false;
        if (from == null || to == null) {
            return;
        }
        File dir = to.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            lastCopied = true;
        } catch (IOException e) {
            to.delete();
        }
    }
}
