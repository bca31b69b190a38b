/*
 * Builds a bid payload as a JSON object string, tagged with the ad mode passed to the constructor.
 * The object holds one fixed key and value pair plus, under a second key, the encoded array of
 * converted bid items.
 */
package ads.mediation;

import com.ironsource.a4_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

public final class BidObjectPayload
        extends BidPayloadBase {

    public BidObjectPayload(int adMode) {
        android.support.v4.media.e_2.h("",
                "", "",
                "", "", "", "",
                "");
        this.index = adMode;
    }

    @Override
    public String getType() {
        return StringDecoder.decode("", "");
    }

    @Override
    public String buildPayload(ArrayList<a4_2> bidItems, JSONObject requestParams) {
        JSONObject json = new JSONObject();
        // Missing request params become an empty object before the items are converted, as in the
        // array payload.
        text = requestParams == null ? new JSONObject() : requestParams;
        try {
            JSONArray itemsArr = new JSONArray();
            if (bidItems != null && !bidItems.isEmpty())
                for (a4_2 item : bidItems) {
                    JSONObject itemJson = toJson(item);
                    // Items whose toJson returns null are dropped rather than written as JSON
                    // null.
                    if (itemJson != null)
                        itemsArr.put(itemJson);
                }
            json.put(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            json.put(StringDecoder.decode("", ""), encode(itemsArr));
            return json.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getFormat() {
        return StringDecoder.decode("", "");
    }
}
