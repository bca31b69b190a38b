package h4;

import java.io.File;

/** A file whose details are shown. */
public final class a_2 {
    public final File file;

    public a_2(File file) {
        this.file = file;
    }
}
