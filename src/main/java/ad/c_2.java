package ad;

import org.json.JSONArray;
import org.json.JSONObject;

/** A fetched remote config: its values, when it was fetched and its experiments. */
public class c_2 {
    public final JSONObject values;
    public final long fetchTime;
    public final JSONArray d;

    public c_2(JSONObject values, long fetchTime, JSONArray experiments) {
        this.values = values;
        this.fetchTime = fetchTime;
        this.d = experiments;
    }
}
