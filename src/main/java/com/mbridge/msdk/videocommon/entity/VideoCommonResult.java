package com.mbridge.msdk.videocommon.entity;

/** What a template load hands back: the template address and where its files are. */
public final class VideoCommonResult {
    private final String templateUrl;
    private final String localPath;

    public VideoCommonResult(String templateUrl, String localPath) {
        this.templateUrl = templateUrl;
        this.localPath = localPath;
    }
}
