package g9;

import android.util.Base64;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transport's HTTP backend: posts a batch of payloads as gzipped JSON (case 14 of
 * {@link androidx.activity.result.b_2}) and follows redirects.
 */
public final class b_2 {
    private static final int MAX_REDIRECTS = 5;

    public final Encoder a;
    public final int g;
    private final URL endpoint;
    private final String apiKey;

    public b_2(URL endpoint, String apiKey, int readTimeoutMs) {
        this.a = new JsonEncoder();
        this.g = readTimeoutMs;
        this.endpoint = endpoint;
        this.apiKey = apiKey;
    }

    /** Writes a request body. */
    public interface Encoder {
        void b(Writer writer, Object value) throws IOException, jc.b_2;
    }

    /** Sends the payloads; a failure to connect gives a response of code 0. */
    public b_3 send(List<byte[]> payloads) {
        a_2 request = new a_2(endpoint, payloads, apiKey);
        for (int redirects = 0; ; redirects++) {
            b_3 response;
            try {
                response = (b_3) new androidx.activity.result.b_2(this, 14).apply(request);
            } catch (Exception e) {
                return new b_3(0, null, 0L);
            }
            if (response.b == null || redirects == MAX_REDIRECTS) {
                return response;
            }
            request = new a_2(response.b, payloads, apiKey);
        }
    }

    /** One request: where it goes, its body and the API key. */
    public static final class a_2 {
        public final URL a;
        public final Object b;
        public final String c;

        public a_2(URL url, Object body, String apiKey) {
            this.a = url;
            this.b = body;
            this.c = apiKey;
        }
    }

    /** A response: status, redirect target and how long to wait before the next upload. */
    public static final class b_3 {
        public final int a;
        public final URL b;
        public final long c;

        public b_3(int code, URL redirect, long nextRequestWaitMillis) {
            this.a = code;
            this.b = redirect;
            this.c = nextRequestWaitMillis;
        }
    }

    /** Writes the payloads as {"events": [base64, ...]}. */
    static final class JsonEncoder implements Encoder {
        @Override
        public void b(Writer writer, Object value) throws IOException, jc.b_2 {
            if (!(value instanceof List)) {
                throw new jc.b_2("Cannot encode " + value);
            }
            JSONArray events = new JSONArray();
            for (Object payload : (List) value) {
                events.put(Base64.encodeToString((byte[]) payload, Base64.NO_WRAP));
            }
            try {
                writer.write(new JSONObject().put("events", events).toString());
            } catch (JSONException e) {
                throw new jc.b_2(e.getMessage());
            }
            writer.flush();
        }
    }
}
