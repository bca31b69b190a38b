/*
 * Holds four string constants, each computed once when the class loads by passing an encoded
 * literal and one shared key string to codec.StringDecoder.decode.
 */
package com.anythink.core.common.monitor;

public final class ConfigKeys {
    public static final String keyOne = codec.StringDecoder.decode("Yg==", "1268638b4a0cbfe7b734ba64d0525784");

    public static final String keyThreeOne = codec.StringDecoder.decode("ZJFn", "1268638b4a0cbfe7b734ba64d0525784");

    public static final String keyThreeTwo = codec.StringDecoder.decode("ZJFo", "1268638b4a0cbfe7b734ba64d0525784");

    public static final String keyFour = codec.StringDecoder.decode("ZQ==", "1268638b4a0cbfe7b734ba64d0525784");
}
