/*
 * After the base show handling, copies one field of the show event into the tracker, choosing the
 * field by the tracker's network firm id. An id equal to the first compared constant stores the
 * event's network name. An id equal to the second stores the event's media URL. Any other id
 * changes nothing, as does a null tracker or a null event.
 */
package com.anythink.basead.ad;

import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.OfferInfo;

import decoder.StringDecoder;

public abstract class TrackingAdListener extends BaseAdListener implements AdShowListener {
    @Override // com.anythink.basead.ad.BaseAdListener, com.anythink.basead.ad.AdListener
    public void onAdShow(AdEvent adEvent) {
        super.onAdShow(adEvent);
        if (this.tracker != null) {
            if (adEvent != null) {
                // The firm id must not be null, because hashCode is called on it directly.
                String networkFirmId = this.tracker.getNetworkFirmId();
                // c2 stays 65535, meaning no match, unless both the hash check and the equals
                // check pass. The hash test only picks which constant the equals check is tried
                // against.
                char c2 = 65535;
                int hashCode = networkFirmId.hashCode();
                if (hashCode != 49) {
                    if (hashCode == 51 && networkFirmId.equals(StringDecoder.decode("", ""))) {
                        c2 = 1;
                    }
                } else if (networkFirmId.equals(StringDecoder.decode("", ""))) {
                    c2 = 0;
                }
                if (c2 != 0) {
                    if (c2 != 1) {
                        return;
                    }
                    this.tracker.setMediaUrl(adEvent.mediaUrl);
                    return;
                }
                this.tracker.setNetworkName(adEvent.networkName);
            }
        }
    }

    public TrackingAdListener(AdOffer adOffer, OfferInfo offerInfo) {
        super(adOffer, offerInfo);
    }
}
