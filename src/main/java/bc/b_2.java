/*
 * Parses a JSON value from a JsonReader by recursing on the next token. Objects become
 * insertion-ordered maps, arrays become lists, and numbers become Long or Double. Booleans, nulls
 * and strings come back as they are, and an IOException leaves a as an UncheckedIOException.
 */
package bc;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads crash-report JSON into maps, lists and plain values. */
public final class b_2 {
    /** Reads one value of a report. */
    public interface a_2 {
        Object d(JsonReader reader);
    }

    /** Reads the next value; a read failure is thrown unchecked. */
    public static Object a(JsonReader reader) {
        try {
            return read(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object read(JsonReader reader) throws IOException {
        // peek reads the token type without consuming it, so the matching next or begin call below
        // can still consume it.
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_OBJECT: {
                // LinkedHashMap keeps the keys in the order the report lists them.
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    // If a key repeats, its later value replaces the earlier one.
                    map.put(reader.nextName(), read(reader));
                }
                reader.endObject();
                return map;
            }
            case BEGIN_ARRAY: {
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(read(reader));
                }
                reader.endArray();
                return list;
            }
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                String number = reader.nextString();
                // Example: the number 42 becomes Long 42, and 3.5 becomes Double 3.5, because only
                // text containing a dot is parsed as a double.
                return number.contains(".") ? (Object) Double.valueOf(number) : (Object) Long.valueOf(number);
            case NULL:
                reader.nextNull();
                return null;
            default:
                // String tokens are read here.
                return reader.nextString();
        }
    }
}
