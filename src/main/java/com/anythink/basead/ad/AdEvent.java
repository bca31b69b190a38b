package com.anythink.basead.ad;

import com.anythink.expressad.foundation.entity.ClickInfo;

/** What a listener learns about a shown or clicked own ad. */
public class AdEvent {
    public String offerId;
    public String offerName;
    public String networkName;
    public String mediaUrl;
    public int showType;
    public ClickInfo clickInfo;
}
