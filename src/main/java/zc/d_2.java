package zc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Remote config: its cache of fetched values, the experiments it feeds and the rollout subscribers. */
public class d_2 {
    public final lb.b_2 b;
    public final ad.b_2 d;
    public final bd.c_2 l;

    public d_2(lb.b_2 experiments, ad.b_2 cache, bd.c_2 rollouts) {
        this.b = experiments;
        this.d = cache;
        this.l = rollouts;
    }

    /** The experiments of the JSON list, each as a map of its string fields. */
    public static ArrayList f(JSONArray array) throws JSONException {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, item.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
