package com.anythink.core.common.config2;

/** How a waterfall run asks for server-side bids. */
public class RequestInfoHolder {
    /** Whether the bids were triggered by header bidding (null: not known). */
    public Boolean headerBiddingTrigger;
    /** How the server sorts direct-priced sources. */
    public String sortConfig = "";
    /** Loss notices are sent for the request's bids. */
    public boolean showLossNotice = true;
}
