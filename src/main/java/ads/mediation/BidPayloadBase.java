package ads.mediation;

import android.util.Base64;

import com.ironsource.a4_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Builds the auction payload of bidder items in one layout (array or object). */
public abstract class BidPayloadBase {
    /** The ad mode the payload is for. */
    public int index;
    /** The request parameters the items are sent with. */
    public JSONObject text;

    public abstract String getType();

    public abstract String getFormat();

    public abstract String buildPayload(ArrayList<a4_2> bidItems, JSONObject requestParams);

    /** One item: its instance, its bidder data and the ad mode; null for an item without an instance. */
    public JSONObject toJson(a4_2 item) {
        if (item == null || item.a() == null) return null;
        try {
            return new JSONObject().put("instance", item.a()).put("data", item.b() == null ? new JSONObject() : item.b())
                    .put("mode", index);
        } catch (Exception e) {
            return null;
        }
    }

    /** The items as Base64 of their JSON text. */
    public String encode(JSONArray items) {
        return Base64.encodeToString(items.toString().getBytes(), Base64.NO_WRAP);
    }
}
