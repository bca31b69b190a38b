/*
 * Holds static tables, filled once in the static block, that map the SDK's data keys, custom event
 * keys and lowercase event names onto the gateway's sections, fields and event names.
 * normalizeValue converts a string value according to its key before it is placed: bracketed text
 * becomes a JSON array, and the count and sum keys become numbers. SectionMapping and
 * CustomMapping each pair the section and field that a key is sent to.
 */
package mapping;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/** How the SDK's event parameters map onto the gateway's sections and fields. */
public final class EventTransformer {
    public static final String TAG = "EventTransformer";

    public static final Map<DataKey, SectionMapping> dataKeyMappings = new EnumMap<>(DataKey.class);
    public static final Map<CustomKey, CustomMapping> customKeyMappings = new EnumMap<>(CustomKey.class);
    public static final Map<String, EventName> eventNames = new HashMap<>();

    static {
        dataKeyMappings.put(DataKey.ANON_ID, new SectionMapping(Section.USER_DATA, FieldName.ANON_ID));
        dataKeyMappings.put(DataKey.APP_USER_ID, new SectionMapping(Section.USER_DATA, FieldName.APP_USER_ID));
        dataKeyMappings.put(DataKey.ADVERTISER_ID, new SectionMapping(Section.USER_DATA, FieldName.ADVERTISER_ID));
        // EXTRA_JSON names only the user data section and has no field.
        dataKeyMappings.put(DataKey.EXTRA_JSON, new SectionMapping(Section.USER_DATA, null));
        dataKeyMappings.put(DataKey.APP_VERSION, new SectionMapping(Section.APP_DATA, FieldName.APP_VERSION));
        dataKeyMappings.put(DataKey.DEVICE_OS_VERSION, new SectionMapping(Section.APP_DATA, FieldName.DEVICE_OS_VERSION));
        dataKeyMappings.put(DataKey.DEVICE_MODEL, new SectionMapping(Section.APP_DATA, FieldName.DEVICE_MODEL));
        // The name and count keys have no section, only a field.
        customKeyMappings.put(CustomKey.NAME, new CustomMapping(null, FieldName.EVENT_NAME));
        customKeyMappings.put(CustomKey.COUNT, new CustomMapping(null, FieldName.EVENT_TIME));
        customKeyMappings.put(CustomKey.VALUE_TO_SUM, new CustomMapping(Section.CUSTOM_DATA, FieldName.VALUE_TO_SUM));
        customKeyMappings.put(CustomKey.CURRENCY, new CustomMapping(Section.CUSTOM_DATA, FieldName.CURRENCY));
        customKeyMappings.put(CustomKey.CONTENT_IDS, new CustomMapping(Section.CUSTOM_DATA, FieldName.CONTENT_IDS));
        // The lookup is case-sensitive: "purchase" finds PURCHASE, but "Purchase" finds nothing.
        eventNames.put("purchase", EventName.PURCHASE);
        eventNames.put("add_to_cart", EventName.ADD_TO_CART);
        eventNames.put("search", EventName.SEARCH);
        eventNames.put("content_view", EventName.CONTENT_VIEW);
    }

    /** Other parameters that are passed on as they are. */
    public enum OtherKey {
        EVENT_ID("event_id"),
        INSTALL_ID("install_id");

        public final String rawValue;

        OtherKey(String rawValue) {
            this.rawValue = rawValue;
        }
    }

    /** Numbers kept as text become numbers, a JSON list becomes an array; anything else stays. */
    public static Object normalizeValue(Object value, String key) {
        if (!(value instanceof String)) {
            return value;
        }
        String text = ((String) value).trim();
        // Any trimmed value starting with "[" is tried as an array, whatever its key: "[1,2]"
        // gives a two-element JSONArray, while "[1," fails and the original untrimmed string is
        // returned.
        if (text.startsWith("[")) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                return value;
            }
        }
        if (CustomKey.COUNT.rawValue.equals(key)) {
            try {
                // For the count key, " 12 " becomes the Integer 12, while "1.5" fails to parse and
                // stays a string.
                return Integer.valueOf(text);
            } catch (NumberFormatException e) {
                return value;
            }
        }
        if (CustomKey.VALUE_TO_SUM.rawValue.equals(key)) {
            try {
                // For the sum key, "9.99" becomes a Double, and "NaN" also parses.
                return Double.valueOf(text);
            } catch (NumberFormatException e) {
                return value;
            }
        }
        // Every other key keeps its value as given, numeric text included, without trimming.
        return value;
    }

    public static final class SectionMapping {
        public final Section section;
        public final FieldName field;

        public SectionMapping(Section section, FieldName field) {
            this.section = section;
            this.field = field;
        }
    }

    public static final class CustomMapping {
        public final Section section;
        public final FieldName field;

        public CustomMapping(Section section, FieldName field) {
            this.section = section;
            this.field = field;
        }
    }
}
