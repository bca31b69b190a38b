/*
 * Holds a mutable set of eight int values, a boolean flag and an int state, and turns them into
 * text by passing each field in turn, with the builder, to helper calls.
 */
package com.anythink.basead.model;

import codec.StringDecoder;

public class AdParams {
    public boolean enabled;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int screenX1;
    public int screenY1;
    public int screenX2;
    public int screenY2;
    /**
     * Starts at -1 instead of Java's default 0, so an instance whose state was never assigned can
     * be told apart from one set to 0.
     */
    public int state = -1;

    public AdParams() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(builder, this.x1, "", "");
        android.support.v4.media.a_2.s(builder, this.y1, "", "");
        android.support.v4.media.a_2.s(builder, this.x2, "", "");
        android.support.v4.media.a_2.s(builder, this.y2, "", "");
        android.support.v4.media.a_2.s(builder, this.screenX1, "", "");
        android.support.v4.media.a_2.s(builder, this.screenY1, "", "");
        android.support.v4.media.a_2.s(builder, this.screenX2, "", "");
        android.support.v4.media.a_2.s(builder, this.screenY2, "", "");
        android.support.v4.media.a_2.u(builder, this.enabled, "", "");
        return androidx.appcompat.widget.i.m(builder, this.state, '}');
    }
}
