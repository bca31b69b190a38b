package com.mbridge.msdk.foundation.download;

/** Why a resource download failed: the code the downloader gives and the exception behind it. */
public class DownloadError {
    private final int code;
    private final Exception exception;

    public DownloadError(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
