/*
 * Immutable snapshot of one bid-cache row, built by CampaignDao.query. getCampaigns rebuilds the
 * stored campaign list from its JSON text on every call.
 */
package com.mbridge.msdk.foundation.cache;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/** One cached bid response: its ids, price, state, show count, cache time and campaigns (JSON). */
public final class CachedCampaign {
    private final String unitId;
    private final String requestId;
    private final String requestIdNotice;
    private final String campaignId;
    private final double price;
    /**
     * CampaignDao.query fills this from the row's state column, so it holds the cache state (0 new
     * to 3 flagged).
     */
    private final int eventType;
    private final int showCount;
    private final long cacheTime;
    /**
     * CampaignDao.insert fills this column with the first campaign's local request id.
     */
    private final String adData;
    private final String campaignJson;

    public CachedCampaign(String unitId, String requestId, String requestIdNotice, String campaignId, double price,
                          int eventType, int showCount, long cacheTime, String adData, String campaignJson) {
        this.unitId = unitId;
        this.requestId = requestId;
        this.requestIdNotice = requestIdNotice;
        this.campaignId = campaignId;
        this.price = price;
        this.eventType = eventType;
        this.showCount = showCount;
        this.cacheTime = cacheTime;
        this.adData = adData;
        this.campaignJson = campaignJson;
    }

    public String getUnitId() { return unitId; }
    public String getRequestId() { return requestId; }
    public String getRequestIdNotice() { return requestIdNotice; }
    public String getCampaignId() { return campaignId; }
    public double getPrice() { return price; }
    public int getEventType() { return eventType; }
    public int getShowCount() { return showCount; }
    public long getCacheTime() { return cacheTime; }
    public String getAdData() { return adData; }
    public String getCampaignJson() { return campaignJson; }

    /** The campaigns of the response, rebuilt from their JSON. */
    public CopyOnWriteArrayList<CampaignEx> getCampaigns() {
        // A new list is built on each call, so changing it touches neither this object nor the
        // row.
        CopyOnWriteArrayList<CampaignEx> list = new CopyOnWriteArrayList<>();
        try {
            JSONArray a = new JSONArray(campaignJson);
            for (int i = 0; i < a.length(); i++) {
                // Entries that are not JSON objects reach the parser as null, and a null parse
                // result is skipped.
                CampaignEx c = CampaignEx.parseCampaignWithBackData(a.optJSONObject(i));
                if (c != null) list.add(c);
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
