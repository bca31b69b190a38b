package entity;

import java.io.File;

/** A file in a folder. */
public final class FileEntry {
    public final File file;

    public FileEntry(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
