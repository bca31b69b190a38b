package ui;

import codec.StringDecoder;

public final class TextConstants {

    public static String primary = StringDecoder.decode("", "");
    public static String secondary = StringDecoder.decode("", "");
    public static String tertiary = StringDecoder.decode("", "");

    // Each field is decoded a second time, overwriting the first value.
    static {
        primary = StringDecoder.decode("", "");
        secondary = StringDecoder.decode("",
                "");
        tertiary = StringDecoder.decode("",
                "");
    }
}
