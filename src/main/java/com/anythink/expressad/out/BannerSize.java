package com.anythink.expressad.out;

/** Size of a template banner: a standard type (1 large, 2 medium, 4 standard) or 5 with its own height. */
public class BannerSize {
    private final int type;
    private final int height;

    public BannerSize(int type, int height) {
        this.type = type;
        this.height = height;
    }
}
