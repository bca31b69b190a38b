package strbuild;

import strings.StringDecoder;

/** Appends a quoted value and a hidden separator to a builder (the separator comes back as written). */
public final class BuilderAppender {
    public static void appendQuoted(StringBuilder sb, String value, char quote, String sep1, String sep2) {
        sb.append(quote).append(value).append(quote);
        sb.append(StringDecoder.decode(sep1, sep2));
    }
}
