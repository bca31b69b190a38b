/*
 * Builds the JSON array of ad sources and prices that goes with a server-side bid request. Each
 * OfferItem pairs a source with its bid, if it has one, and renders one object. The list's toJson
 * joins those objects in list order.
 */
package com.anythink.core.common.config2;

import com.anythink.core.common.device.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Ad sources with their current price, as sent with a server-side bid request. */
public class OfferItemList {
    public final List<OfferItem> items = new ArrayList<>();

    public final JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (OfferItem item : items) {
            array.put(item.toJson());
        }
        return array;
    }

    public static class OfferItem {
        public final AdCandidate candidate;
        public final BidResponse bid;

        public OfferItem(AdCandidate candidate, BidResponse bid) {
            this.candidate = candidate;
            this.bid = bid;
        }

        public final JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("unit_id", candidate.getUnitId());
                json.put("nw_firm_id", candidate.getNetworkFirmId());
                // With a bid, the bid's sort price is sent; without one, the price comes from
                // CommonUtils.getPrice of the source, and no token key is written.
                json.put("price", bid != null ? bid.getSortPrice() : CommonUtils.getPrice(candidate));
                if (bid != null) {
                    json.put("token", bid.token);
                }
            } catch (Exception ignored) {
            }
            return json;
        }
    }
}
