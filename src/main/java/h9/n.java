/*
 * Parses an upload response body into the wait, in milliseconds, before the next upload.
 */
package h9;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/** The backend's answer to an upload: how long to wait before the next one. */
public final class n {
    public final long a;

    public n(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }

    public static n a(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader buffered = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        // Reads the whole body before parsing and joins the lines without separators.
        for (String line; (line = buffered.readLine()) != null; ) {
            text.append(line);
        }
        try {
            // An empty body or a missing nextRequestWaitMillis field gives 0, and text that is not
            // a JSON object becomes an IOException carrying the cause.
            return new n(text.length() == 0 ? 0L : new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Unreadable response", e);
        }
    }
}
