// Stand-in for a class of a library the app carries (known only under this renamed name): answers requests
// by key from what it holds.
package request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.ResultListener;

public class RequestHandler {
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    /** The posted request: the listener hears the value held for the key (null: none). */
    public static void handle(String key, RequestHandler handler, ResultListener listener) {
        listener.onResult(key, handler.values.get(key));
    }
}
