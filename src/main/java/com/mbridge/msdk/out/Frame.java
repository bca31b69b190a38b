/*
 * Serializable page of campaigns together with its session ids. The class has only setters and no
 * getters.
 */
package com.mbridge.msdk.out;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page ("frame") of native campaigns that a frames request returns. */
public class Frame implements Serializable {
    private List<Campaign> campaigns = new ArrayList<>();
    private String parentSessionId = "";
    private String sessionId = "";

    public void setCampaigns(List<Campaign> campaigns) {
        // Null becomes a new empty list, so campaigns is never null; a list that is passed in is
        // stored as given, not copied.
        this.campaigns = campaigns == null ? new ArrayList<Campaign>() : campaigns;
    }

    public void setParentSessionId(String parentSessionId) {
        // Unlike the campaign list, a null session id is stored as given.
        this.parentSessionId = parentSessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
