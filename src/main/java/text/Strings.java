package text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Splitting of text by several delimiters. */
public final class Strings {
    /**
     * Splits at each delimiter (the first one that matches at a place wins); limit 0 = no limit.
     * The mask tells which trailing arguments were left to their defaults; it changes nothing here.
     */
    public static List<String> split(CharSequence text, String[] delimiters, int limit, int mask) {
        String s = text.toString();
        if (delimiters.length == 1 && delimiters[0].isEmpty()) {
            return Collections.singletonList(s);
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index = 0;
        while (index <= s.length() && (limit == 0 || parts.size() < limit - 1)) {
            String found = null;
            for (String delimiter : delimiters) {
                if (!delimiter.isEmpty() && s.startsWith(delimiter, index)) {
                    found = delimiter;
                    break;
                }
            }
            if (found != null) {
                parts.add(s.substring(start, index));
                index += found.length();
                start = index;
            } else {
                index++;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }
}
