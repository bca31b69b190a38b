package app.text;

import codec.StringDecoder;

public final class ComposedStrings {
    public static String composedText;

    static {
        composedText = StringDecoder.decode("", "");
        // Final value: one decoded fragment followed by another with two decoded patterns removed
        composedText = new StringBuilder(StringDecoder.decode("", "")).append(StringDecoder.decode("", "")
            .replaceAll(StringDecoder.decode("", ""), "")
            .replaceAll(StringDecoder.decode("", ""), "")).toString();
    }
}
