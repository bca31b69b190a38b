package com.mbridge.msdk.out;

import java.io.Serializable;

/** The ids an ad callback names: placement, unit and the bid token of the load. */
public class MBridgeIds implements Serializable {
    private String placementId = "";
    private String unitId = "";
    private String bidToken = "";

    public MBridgeIds() {
    }

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public MBridgeIds(String placementId, String unitId, String bidToken) {
        this(placementId, unitId);
        this.bidToken = bidToken;
    }

    public String getPlacementId() { return placementId; }
    public String getUnitId() { return unitId; }
    public void setBidToken(String bidToken) { this.bidToken = bidToken; }

}
