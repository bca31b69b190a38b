/*
 * Holds a loaded ad's placement, ad source, network firm, network placement, format, eCPM and
 * currency in final fields. Only format and eCPM have getters, and toString writes all seven
 * values as one JSON object string.
 */
package com.anythink.core.api;

import org.json.JSONObject;

/** What the app learns about a loaded ad: where it comes from and what it is worth. */
public class ATAdInfo {
    private final String placementId;
    private final String adSourceId;
    private final int networkFirmId;
    private final String networkPlacementId;
    private final String format;
    private final double ecpm;
    private final String currency;

    public ATAdInfo(String placementId, String adSourceId, int networkFirmId, String networkPlacementId, String format,
            double ecpm, String currency) {
        this.placementId = placementId;
        this.adSourceId = adSourceId;
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
        this.format = format;
        this.ecpm = ecpm;
        this.currency = currency;
    }

    public String getFormat() {
        return format;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // Android's JSONObject.put throws for a NaN or infinite double, so such an ecpm stops the
        // chain and leaves out ecpm and currency. A null string field removes its key instead of
        // writing it.
        try {
            json.put("placement_id", placementId).put("adsource_id", adSourceId).put("network_firm_id", networkFirmId)
                    .put("network_placement_id", networkPlacementId).put("format", format).put("ecpm", ecpm)
                    .put("currency", currency);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
