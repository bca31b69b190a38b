package reports;

import java.io.File;

/** A crash report kept in a file until it was sent. */
public final class ReportRecord {
    private final String id;
    private final File file;

    public ReportRecord(String id, File file) {
        this.id = id;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public File getFile() {
        return file;
    }
}
