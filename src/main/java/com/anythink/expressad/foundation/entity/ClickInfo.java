package com.anythink.expressad.foundation.entity;

import java.io.Serializable;

/** Where an express ad was clicked, in the ad view's pixels. */
public class ClickInfo implements Serializable {
    public int x;
    public int y;

    public ClickInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
