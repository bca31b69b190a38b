/*
 * Mutable result that a bid-cache check fills step by step: a state code, a failure reason, the
 * chosen campaigns, and four id lists (candidate, excluded, installed and cmptFailed).
 */
package com.mbridge.msdk.foundation.cache;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The outcome of a bid-cache check or selection: a state (at most {@link #STATE_NONE} = go on),
 * the reason of a failure, the campaigns picked and the ids that were dropped on the way.
 */
public final class ValidationResult {
    public static final int STATE_DEFAULT = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_BLOCKED = 3;

    /**
     * The state starts at STATE_DEFAULT (-1), so a result whose state was never set already counts
     * as go-on under the at-most-STATE_NONE rule.
     */
    private int state = STATE_DEFAULT;
    /**
     * Empty rather than null until a failure sets it.
     */
    private String failReason = "";
    /**
     * Null until setCampaigns is called.
     */
    private CopyOnWriteArrayList<CampaignEx> campaigns;
    /**
     * The lists are created once and never replaced. The getters hand out the live lists, so
     * callers see and can change the stored ids, and the add methods keep duplicates and insertion
     * order.
     */
    private final List<String> candidateIds = new ArrayList<>();
    private final List<String> excludedIds = new ArrayList<>();
    private final List<String> installedIds = new ArrayList<>();
    private final List<String> cmptFailedIds = new ArrayList<>();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public CopyOnWriteArrayList<CampaignEx> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(CopyOnWriteArrayList<CampaignEx> campaigns) {
        this.campaigns = campaigns;
    }

    public List<String> getCandidateIds() {
        return candidateIds;
    }

    public void addCandidateId(String id) {
        candidateIds.add(id);
    }

    public List<String> getExcludedIds() {
        return excludedIds;
    }

    public void addExcludedId(String id) {
        excludedIds.add(id);
    }

    public List<String> getInstalledIds() {
        return installedIds;
    }

    public void addInstalledId(String id) {
        installedIds.add(id);
    }

    public List<String> getCmptFailedIds() {
        return cmptFailedIds;
    }

    public void addCmptFailedId(String id) {
        cmptFailedIds.add(id);
    }
}
