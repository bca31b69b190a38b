/*
 * Plain holder pairing a numeric value with a label; both fields are public and mutable, and
 * toString renders the two together.
 */
package com.anythink.core.placement.stat;

import android.support.v4.media.e_2;

import strings.StringDecoder;

/**
 * 统计值 + 标签的通用容器。
 */
public final class StatValue {

    public double value;
    public String label;

    public StatValue(double value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public final String toString() {
        return e_2.f(new StringBuilder(StringDecoder.decode("", "")).append(value)
                .append(StringDecoder.decode("", "")), label, '\'', '}');
    }
}
