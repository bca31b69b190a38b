/*
 * Copies a map into a new LinkedHashMap, keeping the source's iteration order.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map helpers. */
public final class MapUtils {
    public static LinkedHashMap toMutableMap(Map map) {
        return new LinkedHashMap(map);
    }
}
