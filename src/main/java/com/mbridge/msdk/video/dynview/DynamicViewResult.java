package com.mbridge.msdk.video.dynview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A built dynamic view: its root, the views of its parts, and whether it came from downloaded template files. */
public final class DynamicViewResult {
    private View view;
    private List<View> views = new ArrayList<>();
    private boolean rewarded;

    public void setView(View view) {
        this.view = view;
    }

    public void setViews(List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
