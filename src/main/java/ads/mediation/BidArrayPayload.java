/*
 * Builds a bid payload as one encoded JSON array of converted bid items, tagged with the ad mode
 * passed to the constructor.
 */
package ads.mediation;

import codec.StringDecoder;
import com.ironsource.a4_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BidArrayPayload
        extends BidPayloadBase {

    public BidArrayPayload(int adMode) {
        StringDecoder.decode("",
                "");
        this.index = adMode;
    }

    @Override
    public String getType() {
        return StringDecoder.decode("", "");
    }

    @Override
    public String buildPayload(ArrayList<a4_2> bidItems, JSONObject requestParams) {
        // A null requestParams becomes an empty object, so text is set and non-null before toJson
        // and encode run.
        text = requestParams == null ? new JSONObject() : requestParams;
        JSONArray result = new JSONArray();
        // A null or empty list, or items whose toJson gives null, only shorten the array; with no
        // items the result is encode of an empty array.
        if (bidItems != null && !bidItems.isEmpty())
            for (a4_2 item : bidItems) {
                JSONObject itemJson = toJson(item);
                if (itemJson != null)
                    result.put(itemJson);
            }
        return encode(result);
    }

    @Override
    public String getFormat() {
        return StringDecoder.decode("", "");
    }
}
