package h4;

import java.io.File;

/** A file whose details are shown. */
public final class DetailFile {
    public final File file;

    public DetailFile(File file) {
        this.file = file;
    }
}
