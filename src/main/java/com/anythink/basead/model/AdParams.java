package com.anythink.basead.model;

import codec.StringDecoder;

public class AdParams {
    public boolean enabled;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;
    public int sixthValue;
    public int seventhValue;
    public int eighthValue;
    public int state = -1;

    public AdParams() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(builder, this.firstValue, "", "");
        android.support.v4.media.a_2.s(builder, this.secondValue, "", "");
        android.support.v4.media.a_2.s(builder, this.thirdValue, "", "");
        android.support.v4.media.a_2.s(builder, this.fourthValue, "", "");
        android.support.v4.media.a_2.s(builder, this.fifthValue, "", "");
        android.support.v4.media.a_2.s(builder, this.sixthValue, "", "");
        android.support.v4.media.a_2.s(builder, this.seventhValue, "", "");
        android.support.v4.media.a_2.s(builder, this.eighthValue, "", "");
        android.support.v4.media.a_2.u(builder, this.enabled, "", "");
        return androidx.appcompat.widget.i.m(builder, this.state, '}');
    }
}
