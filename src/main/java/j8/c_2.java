package j8;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** One crash report of the SDK, as kept in its file. */
public final class c_2 {
    public final File file;
    public final String reason;
    public final String stack;
    public final long timestamp;

    c_2(File file, String reason, String stack, long timestamp) {
        this.file = file;
        this.reason = reason;
        this.stack = stack;
        this.timestamp = timestamp;
    }

    /** Whether the report holds a stack and a time. */
    public boolean b() {
        return stack != null && timestamp > 0;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("reason", reason);
            json.put("callstack", stack);
            json.put("timestamp", timestamp);
        } catch (JSONException ignored) {
            // Keys are never null here.
        }
        return json.toString();
    }

    public static final class a_2 {
        /** Reads a report file; an unreadable one gives an invalid report. */
        public static c_2 a(File file) {
            String text = f_2.read(file);
            try {
                JSONObject json = new JSONObject(text == null ? "" : text);
                return new c_2(file, json.optString("reason", null), json.optString("callstack", null), json.optLong("timestamp"));
            } catch (JSONException e) {
                return new c_2(file, null, null, 0);
            }
        }

        /** A new report of the failure, to be written to a file named after its time. */
        public static c_2 of(Throwable error) {
            StringBuilder stack = new StringBuilder(String.valueOf(error));
            for (StackTraceElement element : error.getStackTrace()) {
                stack.append("\n\tat ").append(element);
            }
            long now = System.currentTimeMillis() / 1000;
            return new c_2(new File("crash_log_" + now + ".json"), error.getClass().getName(), stack.toString(), now);
        }
    }
}
