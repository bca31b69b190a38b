package com.mbridge.msdk.cache2;

import com.mbridge.msdk.foundation.controller.SdkController;

import java.io.File;

/** Where uploads go: the transport (HTTP or TCP sender), the URL or host, and the TCP port. */
public final class RequestParams {
    private final Object sender;
    private final String url;
    private final int port;

    public RequestParams(Object sender, String url, int port) {
        this.sender = sender;
        this.url = url;
        this.port = port;
    }

    public String getUrl() {
        return url;
    }

    /** The TCP port (0 for HTTP). */
    public int getBody() {
        return port;
    }

    /** The response cache directory of the upload queue (the app's cache dir). */
    public File getCacheDir() {
        return SdkController.getInstance().getContext() == null ? null : SdkController.getInstance().getContext().getCacheDir();
    }
}
