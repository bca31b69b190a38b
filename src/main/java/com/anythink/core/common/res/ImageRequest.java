package com.anythink.core.common.res;

/** An image to fetch: its resource type (see {@link CacheDirProvider}) and URL. */
public class ImageRequest {
    public final int type;
    public final String url;

    public ImageRequest(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
