/*
 * Wraps a local file; list adapters show its name through toString.
 */
package j2;

import java.io.File;

/** A local media file. */
public final class a_2 {
    public final File file;

    public a_2(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
