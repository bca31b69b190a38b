package com.iab.omid.library.mmadbridge.internal;

import android.view.View;

import com.iab.omid.library.mmadbridge.adsession.FriendlyObstructionPurpose;

import java.lang.ref.WeakReference;

/** A friendly obstruction: a view over the ad that the measurement must not count as hiding it. */
public class e_2 {
    private final WeakReference<View> view;
    private final FriendlyObstructionPurpose purpose;
    private final String detailedReason;
    private final String viewClass;

    public e_2(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        this.view = new WeakReference<View>(view);
        this.purpose = purpose;
        this.detailedReason = detailedReason;
        this.viewClass = view.getClass().getName();
    }

    /** The reason given when it was added (may be null). */
    public String a() {
        return detailedReason;
    }

    public String b() {
        return purpose.toString();
    }

    /** The class of the view, for the verification scripts. */
    public String d() {
        return viewClass;
    }
}
