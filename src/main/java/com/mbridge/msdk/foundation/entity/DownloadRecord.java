package com.mbridge.msdk.foundation.entity;

/** The download state of one resource: file path, progress (percent) and status. */
public final class DownloadRecord {
    private final String filePath;
    private final int downloadProgress;
    private final int status;

    public DownloadRecord(String filePath, int downloadProgress, int status) {
        this.filePath = filePath;
        this.downloadProgress = downloadProgress;
        this.status = status;
    }

    public String getFilePath() { return filePath; }
    public int getDownloadProgress() { return downloadProgress; }
    public int getStatus() { return status; }
}
