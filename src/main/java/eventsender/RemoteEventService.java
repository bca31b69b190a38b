/*
 * Turns each event into its string form inside a JSON array and sends it, with the event kind's
 * enum name, as parameters of a request to the application id's activities path.
 */
package eventsender;

import java.util.List;

import org.json.JSONArray;

import sdk.Request;

/** Sends events of one kind to the SDK's server for processing on its side. */
public final class RemoteEventService {
    public static final RemoteEventService INSTANCE = new RemoteEventService();

    public enum EventType {
        MOBILE_APP_INSTALL,
        CUSTOM_EVENTS
    }

    public void send(EventType type, String applicationId, List events) {
        JSONArray array = new JSONArray();
        for (Object event : events) {
            // A null event is stored as the text null.
            array.put(String.valueOf(event));
        }
        android.os.Bundle params = new android.os.Bundle();
        params.putString("event", type.name());
        params.putString("custom_events", array.toString());
        Request.Factory.create(applicationId + "/activities", params, null).executeQuietly();
    }
}
