/*
 * Text helpers: f appends a text from StringDecoder.decode and a number to a builder, g stores one
 * such text in a map and returns another, and j starts a new builder.
 */
package android.support.v4.media;

import java.util.Map;

import strings.StringDecoder;

public final class f_2 {
    public static String f(String sep1, String sep2, StringBuilder sb, int value) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(value);
        return sb.toString();
    }

    /**
     * The map is changed in place under key. The returned text is not stored anywhere, so the
     * caller has to use it.
     */
    public static String g(String sep1, String sep2, Map map, String key, String sep3, String sep4) {
        map.put(key, StringDecoder.decode(sep1, sep2));
        return StringDecoder.decode(sep3, sep4);
    }

    public static StringBuilder j(String text) {
        return new StringBuilder().append(text);
    }
}
