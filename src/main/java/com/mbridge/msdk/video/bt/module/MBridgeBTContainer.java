/*
 * Roots a BT template show in a FrameLayout and adds MBTempContainer children full size. On close
 * it removes them and finishes the Activity found behind its context.
 */
package com.mbridge.msdk.video.bt.module;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.json.JSONObject;

/** The root view of a BT template show; closing the ad ends the Activity that holds it. */
public class MBridgeBTContainer extends BTBaseView {

    public MBridgeBTContainer(Context context) {
        super(context);
    }

    public void appendSubView(MBridgeBTContainer container, MBTempContainer child, JSONObject layout) {
        container.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onAdClose() {
        removeAllViews();
        Context context = getContext();
        // A view's context may wrap the Activity, for example in a ContextThemeWrapper, so it is
        // unwrapped layer by layer. If no Activity is found, nothing is finished.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
