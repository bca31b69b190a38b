/*
 * Groups fixed values: int type codes 1 through 7 and two sets of four strings, each produced by a
 * decoding call when its nested class is initialized.
 */
package com.anythink.core.common.cache;

public final class Constants {

    public static final class IntConstants {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
        public static final int typeSix = 6;
        public static final int typeSeven = 7;
    }

    /**
     * These fields are not compile-time constants, so their values are computed at class
     * initialization and are not inlined into callers.
     */
    public static final class StringConstantsA {
        public static final String keyOne = codec.StringDecoder.decode("", "");
        public static final String keyTwo = codec.StringDecoder.decode("", "");
        public static final String keyThree = codec.StringDecoder.decode("", "");
        public static final String keyFour = codec.StringDecoder.decode("", "");
    }

    public static final class StringConstantsB {
        public static final String valueOne = codec.StringDecoder.decode("", "");
        public static final String valueTwo = codec.StringDecoder.decode("", "");
        public static final String valueThree = codec.StringDecoder.decode("", "");
        public static final String valueFour = codec.StringDecoder.decode("", "");
    }
}
