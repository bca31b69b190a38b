/*
 * An immutable pair of strings that compares by value. equals treats two pairs as equal when both
 * keys and both values match under TextUtils.equals, which also counts two nulls as equal.
 * hashCode combines the key hash and the value hash.
 */
package com.mbridge.msdk.foundation.same.net.pair;

import android.support.v4.media.g_2;
import android.support.v4.media.j;
import android.text.TextUtils;
import codec.StringDecoder;

public final class StringPair {
    private final String key;
    private final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && StringPair.class == other.getClass()) {
            StringPair pair = (StringPair) other;
            return TextUtils.equals(this.key, pair.key) && TextUtils.equals(this.value, pair.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Unlike equals, hashCode dereferences both strings, so a pair holding a null throws here.
        // For key "a" and value "b" it gives 97 × 31 + 98 = 3105.
        int keyHash = this.key.hashCode();
        return keyHash * 31 + this.value.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("", ""));
        j.l(builder, this.key, "", "");
        return g_2.i(builder, this.value, "", "");
    }

    public final String getValue() {
        return this.value;
    }

    public final String getKey() {
        return this.key;
    }
}
