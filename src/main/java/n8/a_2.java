package n8;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import j8.f_2;

/** One error report of the SDK: its file name, message and time. */
public final class a_2 {
    public final String a;
    public final String b;
    public final Long c;

    /** A new report of the message. */
    public a_2(String message) {
        long now = System.currentTimeMillis() / 1000;
        this.a = "error_log_" + now + ".json";
        this.b = message;
        this.c = now;
    }

    /** A report read from its file; an unreadable one has no message. */
    public a_2(File file) {
        this.a = file.getName();
        String message = null;
        Long time = null;
        try {
            String text = f_2.read(file);
            JSONObject json = new JSONObject(text == null ? "" : text);
            message = json.optString("error_message", null);
            time = json.has("timestamp") ? json.optLong("timestamp") : null;
        } catch (JSONException ignored) {
            // Left empty: the report is not sent.
        }
        this.b = message;
        this.c = time;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("error_message", b);
            json.put("timestamp", c);
        } catch (JSONException ignored) {
            // Keys are never null here.
        }
        return json.toString();
    }
}
