/*
 * Decides whether a campaign counts as ready: it must exist, report type 1 and report a state
 * other than 0.
 */
package com.anythink.expressad.validation;

import codec.StringDecoder;
import com.anythink.expressad.foundation.entity.CampaignInfo;

/**
 * validate offer
 */
public final class OfferValidator {

    private static String tagPrefix = StringDecoder.decode("", "");
    private static String tagSuffix = StringDecoder.decode("", "");

    public static int typeOne = 1;
    public static int typeTwo = 2;

    public static int defaultDelay = 1500;


    /**
     * A null campaign yields false instead of throwing. The literal 1 is compared directly, so
     * changing typeOne does not affect this check.
     */
    public static boolean isOfferReady(CampaignInfo campaignInfo) {
        return campaignInfo != null
                && campaignInfo.getType() == 1 && campaignInfo.getState() != 0;
    }
}
