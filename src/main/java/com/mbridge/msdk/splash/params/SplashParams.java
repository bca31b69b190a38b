/*
 * Holds what a native splash view is built from: unit, placement, bidding flag, campaign, ad
 * category, page type, six template options and a switch option. A Builder collects the values
 * through chained setters, and the public constructor copies them out of it. Options that were
 * never set stay 0. Only the campaign can be read from outside.
 */
package com.mbridge.msdk.splash.params;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** What a native ("dynamic") splash view is built from: the campaign, its unit and the template options of its zip. */
public final class SplashParams {
    private final String unitId;
    private final String placementId;
    private final boolean bidding;
    private final CampaignEx campaign;
    private final int adCategory;
    private final int pageType;
    /**
     * Holds the six option slots, with index 0 set by setFirstOption through index 5 set by
     * setSixthOption.
     */
    private final int[] options;
    private final int switchOption;

    public SplashParams(Builder builder) {
        this.unitId = builder.unitId;
        this.placementId = builder.placementId;
        this.bidding = builder.bidding;
        this.campaign = builder.campaign;
        this.adCategory = builder.adCategory;
        this.pageType = builder.pageType;
        // The array is cloned, so later setter calls on the same builder do not change params that
        // were already built. One builder can therefore produce several params that differ in
        // their options.
        this.options = builder.options.clone();
        this.switchOption = builder.switchOption;
    }

    public CampaignEx getCampaign() {
        return campaign;
    }

    public static final class Builder {
        private String unitId;
        private String placementId;
        private boolean bidding;
        private CampaignEx campaign;
        private int adCategory;
        private int pageType;
        /**
         * The length is fixed at 6, and each option setter writes exactly one index.
         */
        private final int[] options = new int[6];
        private int switchOption;

        public Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setBidding(boolean bidding) {
            this.bidding = bidding;
            return this;
        }

        public Builder setCampaign(CampaignEx campaign) {
            this.campaign = campaign;
            return this;
        }

        public Builder setAdCategory(int adCategory) {
            this.adCategory = adCategory;
            return this;
        }

        public Builder setPageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setFirstOption(int value) {
            options[0] = value;
            return this;
        }

        public Builder setSecondOption(int value) {
            options[1] = value;
            return this;
        }

        public Builder setThirdOption(int value) {
            options[2] = value;
            return this;
        }

        public Builder setFourthOption(int value) {
            options[3] = value;
            return this;
        }

        public Builder setFifthOption(int value) {
            options[4] = value;
            return this;
        }

        public Builder setSixthOption(int value) {
            options[5] = value;
            return this;
        }

        /**
         * The switch option is kept apart from the six-slot array.
         */
        public Builder setSwitchOption(int value) {
            this.switchOption = value;
            return this;
        }
    }
}
