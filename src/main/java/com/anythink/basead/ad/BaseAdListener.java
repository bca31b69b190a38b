/*
 * Ties a shown ad to its offer and to an OfferInfo tracker. On show, a video offer whose source is
 * 1 is passed to ImpressionEventReporter's click-event call. When a tracker is present on show, it
 * also receives the offer's cache time as its click limit. On click, the tracker takes the event's
 * offer id and name. The tracker can be replaced later with updateTrackingInfo.
 */
package com.anythink.basead.ad;

import com.anythink.core.common.cache.ImpressionEventReporter;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.config2.VideoOffer;

public abstract class BaseAdListener implements AdListener {
    public AdOffer offer;
    public OfferInfo tracker;

    public BaseAdListener(AdOffer adOffer, OfferInfo offerInfo) {
        this.offer = adOffer;
        this.tracker = offerInfo;
    }

    private void recordShow() {
        AdOffer adOffer = this.offer;
        if (adOffer instanceof VideoOffer) {
            VideoOffer videoOffer = (VideoOffer) adOffer;
            if (videoOffer.getSource() == 1) {
                ImpressionEventReporter.getInstance().reportClickEvent(videoOffer);
            }
        }
    }

    @Override // com.anythink.basead.ad.AdListener
    public void onAdClick(AdEvent adEvent) {
        OfferInfo offerInfo = this.tracker;
        if (offerInfo != null) {
            // When a tracker is set, adEvent must be non-null, because its fields are read without
            // a check.
            offerInfo.setOfferId(adEvent.offerId);
            this.tracker.setOfferName(adEvent.offerName);
        }
    }

    @Override // com.anythink.basead.ad.AdListener
    public void onAdShow(AdEvent adEvent) {
        AdOffer adOffer = this.offer;
        if (adOffer instanceof VideoOffer) {
            VideoOffer videoOffer = (VideoOffer) adOffer;
            if (videoOffer.getSource() == 1) {
                ImpressionEventReporter.getInstance().reportClickEvent(videoOffer);
            }
        }
        OfferInfo offerInfo = this.tracker;
        if (offerInfo != null) {
            // When a tracker is set, offer must be non-null, because getCacheTime is called on it
            // directly.
            offerInfo.setClickLimit(this.offer.getCacheTime());
        }
    }

    public void updateTrackingInfo(OfferInfo offerInfo) {
        this.tracker = offerInfo;
    }
}
