package com.anythink.core.common.res.download;

/** How far a download may go: mode 2 stops at {@code progressLimit} percent, mode 1 downloads all; 0 until set. */
public class DownloadState {
    public int mode;
    public int progressLimit;
}
