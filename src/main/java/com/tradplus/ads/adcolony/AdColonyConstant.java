/*
 * Holds three shared string constants, each set once during class initialization from a
 * StringDecoder.decode call.
 */
package com.tradplus.ads.adcolony;

import codec.StringDecoder;

public class AdColonyConstant {
    public final static String ADCOLONY_ZONE_ID = StringDecoder.decode("", "");
    public final static String NAME = StringDecoder.decode("", "");
    public final static String IABTCF_TCSTRING = StringDecoder.decode("", "");
}
