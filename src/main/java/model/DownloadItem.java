package model;

import java.io.Serializable;
import java.util.UUID;

/** A download: where it comes from, where it goes and how far it is. */
public class DownloadItem implements Serializable {
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;
    public static final int CANCELED = 4;

    public String key = UUID.randomUUID().toString();
    public String url;
    public String name;
    public String path;
    public String mimeType;
    public long totalBytes;
    public long doneBytes;
    public int status = WAITING;
    public long createdAt;
}
