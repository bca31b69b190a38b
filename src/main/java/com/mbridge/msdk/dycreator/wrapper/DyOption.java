/*
 * Holds a dynamic view's options, built through Builder: the builder sets the campaign, template
 * directories, ad type, orientation and template type, build derives apkInfoVisible from the
 * campaign, and the splash settings are fixed constants.
 */
package com.mbridge.msdk.dycreator.wrapper;

import com.mbridge.msdk.dycreator.binding.CountDownListener;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

/**
 * What a dynamic view shows: the campaign, the template directories (the first holding a layout is used), ad format, orientation and
 * template, and the splash options (count-down, skip, shake, click areas, logo, app info).
 */
public final class DyOption {
    private CampaignEx campaignEx;
    /**
     * Starts empty, and the builder swaps a null list for a new empty one, so getFileDirs never
     * returns null.
     */
    private List<String> fileDirs = new ArrayList<>();
    private int dyAdType;
    /**
     * Stays 1 unless the builder's orientation is called.
     */
    private int orientation = 1;
    private int templateType;
    /**
     * These final fields are constants that no setter or builder method changes, so every option
     * reports a count-down of 5, skip allowed, shake hidden and so on.
     */
    private final int countDownTime = 5;
    private final boolean canSkip = true;
    private final boolean shakeVisible = false;
    private final int shakeStrenght = 10;
    private final int shakeTime = 5;
    private final boolean clickButtonVisible = true;
    private final boolean clickScreen = true;
    private final boolean logoVisible = true;
    /**
     * False unless build finds a campaign with a non-empty package name.
     */
    private boolean apkInfoVisible;
    private CountDownListener countDownListener;

    public CampaignEx getCampaignEx() { return campaignEx; }
    public List<String> getFileDirs() { return fileDirs; }
    public int getOrientation() { return orientation; }
    public int getCountDownTime() { return countDownTime; }
    public boolean isCanSkip() { return canSkip; }
    public boolean isShakeVisible() { return shakeVisible; }
    public int getShakeStrenght() { return shakeStrenght; }
    public int getShakeTime() { return shakeTime; }
    public boolean isClickButtonVisible() { return clickButtonVisible; }
    public boolean isClickScreen() { return clickScreen; }
    public boolean isLogoVisible() { return logoVisible; }
    public boolean isApkInfoVisible() { return apkInfoVisible; }
    public void setDyCountDownListenerWrapper(CountDownListener l) { this.countDownListener = l; }

    public static final class Builder {
        /**
         * The builder fills one DyOption in place, and build returns that same instance each time,
         * so builder calls made after build change the option already returned.
         */
        private final DyOption o = new DyOption();

        public Builder campaignEx(CampaignEx c) { o.campaignEx = c; return this; }
        public Builder fileDirs(List<String> dirs) { o.fileDirs = dirs == null ? new ArrayList<String>() : dirs; return this; }
        public Builder dyAdType(int type) { o.dyAdType = type; return this; }
        public Builder orientation(int orientation) { o.orientation = orientation; return this; }
        public Builder templateType(int type) { o.templateType = type; return this; }

        public DyOption build() {
            // Example: package "x.y" gives true, while a null or empty package gives false; with
            // no campaign the flag keeps its false default.
            if (o.campaignEx != null) o.apkInfoVisible = o.campaignEx.getPackageName() != null && !o.campaignEx.getPackageName().isEmpty();
            return o;
        }
    }
}
