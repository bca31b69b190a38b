package params;

import java.util.Collections;
import java.util.Map;

/** New request parameters for the app's outgoing requests. */
public final class ParamsUpdate {
    public final Map<String, String> values;

    public ParamsUpdate(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(values);
    }
}
