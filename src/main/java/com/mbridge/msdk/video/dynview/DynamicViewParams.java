/*
 * An immutable bundle of the inputs for building a dynamic view of a video ad, filled through a
 * Builder and read back through getters. The Builder starts with an empty template name, an empty
 * ad type and an empty campaign list, and every other field is 0, false or null until it is set.
 * build copies the Builder's fields once, so later Builder calls do not change an instance already
 * built. The lists and the view are shared by reference, not copied. getUnitId takes the unit from
 * the first campaign.
 */
package com.mbridge.msdk.video.dynview;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

/**
 * What a dynamic (template-driven) view of a video ad is built from: the layout to inflate, the template files
 * on disk, the campaigns and the screen shape.
 */
public final class DynamicViewParams {
    private final Context context;
    private final String templateName;
    private final int kind;
    /**
     * Width and height are kept as floats and truncated when read; for example, a width of 1079.6
     * gives 1079 from getWidth.
     */
    private final float width;
    private final float height;
    private final List<CampaignEx> campaigns;
    private final int orientation;
    private final List<String> fileDirs;
    private final int dynamicTempCode;
    private final int templateType;
    private final View ctaView;
    private final int videoOrientation;
    private final int skipTime;
    private final boolean progressEnabled;
    private final String adType;

    /**
     * Each field is copied by value, but the list and view references stay shared, so changing the
     * campaign list after build also changes what getCampaigns returns.
     */
    private DynamicViewParams(Builder b) {
        this.context = b.context;
        this.templateName = b.templateName;
        this.kind = b.kind;
        this.width = b.width;
        this.height = b.height;
        this.campaigns = b.campaigns;
        this.orientation = b.orientation;
        this.fileDirs = b.fileDirs;
        this.dynamicTempCode = b.dynamicTempCode;
        this.templateType = b.templateType;
        this.ctaView = b.ctaView;
        this.videoOrientation = b.videoOrientation;
        this.skipTime = b.skipTime;
        this.progressEnabled = b.progressEnabled;
        this.adType = b.adType;
    }

    public Context getContext() {
        return context;
    }

    public String getTemplateName() {
        return templateName;
    }

    /** 1 = reward page, 2 = template end card, 3 = cta, 4 = end card, 5 = more offers. */
    public int getKind() {
        return kind;
    }

    public int getWidth() {
        // The cast drops the fraction rather than rounding, so 0.9 gives 0.
        return (int) width;
    }

    public int getHeight() {
        return (int) height;
    }

    public List<CampaignEx> getCampaigns() {
        return campaigns;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The template files on disk, null when the layout comes from the app's resources. */
    public List<String> getFileDirs() {
        return fileDirs;
    }

    public int getTemplateType() {
        return templateType;
    }

    public View getCtaView() {
        return ctaView;
    }

    public String getUnitId() {
        // Returns "" for a null or empty list or a null first element. Only index 0 is read, so
        // with two campaigns from different units the first one's unit is returned.
        return campaigns == null || campaigns.isEmpty() || campaigns.get(0) == null ? "" : campaigns.get(0).getCampaignUnitId();
    }

    public static final class Builder {
        private Context context;
        private String templateName = "";
        private int kind;
        private float width;
        private float height;
        /**
         * The list starts empty, but campaigns(null) stores null, a case getUnitId handles.
         */
        private List<CampaignEx> campaigns = new ArrayList<>();
        private int orientation;
        private List<String> fileDirs;
        private int dynamicTempCode;
        private int templateType;
        private View ctaView;
        private int videoOrientation;
        private int skipTime;
        private boolean progressEnabled;
        private String adType = "";

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder templateName(String templateName) {
            this.templateName = templateName;
            return this;
        }

        public Builder kind(int kind) {
            this.kind = kind;
            return this;
        }

        /**
         * Width and height are set together, and both stay 0 if this is never called.
         */
        public Builder size(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder campaigns(List<CampaignEx> campaigns) {
            this.campaigns = campaigns;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Left null unless set, which getFileDirs documents as meaning the layout comes from the
         * app's resources.
         */
        public Builder fileDirs(List<String> fileDirs) {
            this.fileDirs = fileDirs;
            return this;
        }

        public Builder dynamicTempCode(int code) {
            this.dynamicTempCode = code;
            return this;
        }

        public Builder templateType(int templateType) {
            this.templateType = templateType;
            return this;
        }

        public Builder ctaView(View view) {
            this.ctaView = view;
            return this;
        }

        public Builder videoOrientation(int orientation) {
            this.videoOrientation = orientation;
            return this;
        }

        public Builder skipTime(int seconds) {
            this.skipTime = seconds;
            return this;
        }

        public Builder progressEnabled(boolean enabled) {
            this.progressEnabled = enabled;
            return this;
        }

        public Builder adType(String adType) {
            this.adType = adType;
            return this;
        }

        public DynamicViewParams build() {
            // Nothing is checked here, so a missing context, null campaigns or zero size all pass
            // through to the built instance.
            return new DynamicViewParams(this);
        }
    }
}
