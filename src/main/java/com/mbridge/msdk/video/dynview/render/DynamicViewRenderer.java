/*
 * Styles a bound dynamic view with a new ViewStyler, then passes it to the
 * DynamicViewRenderCallback along with its direct children as the part views. Kind 4 gets only the
 * end card styling. Every other kind gets the title and description, the star level and the icon
 * animations, in that order. Any exception inside, including one thrown by the callback's own
 * onViewBound, ends in onError.
 */
package com.mbridge.msdk.video.dynview.render;

import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.video.dynview.DynamicViewParams;
import com.mbridge.msdk.video.dynview.animation.ViewStyler;
import com.mbridge.msdk.video.dynview.listener.DynamicViewRenderCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Styles a bound dynamic view for its kind (reward page, end card, ...) and hands it over with its part views. */
public final class DynamicViewRenderer {
    private static final DynamicViewRenderer INSTANCE = new DynamicViewRenderer();

    private DynamicViewRenderer() {
    }

    public static DynamicViewRenderer getInstance() {
        return INSTANCE;
    }

    public void render(View view, DynamicViewParams params, Map<String, Object> extra, DynamicViewRenderCallback callback) {
        try {
            ViewStyler styler = new ViewStyler();
            // For example, kind 4 runs only styleEndCard, while kind 1 runs the three other
            // styling steps.
            if (params.getKind() == 4) {
                styler.styleEndCard(view, params);
            } else {
                styler.styleTitleAndDesc(view, params, extra);
                styler.styleStarLevel(view, params, extra);
                styler.playIconAnimations(view, extra);
            }
            List<View> parts = new ArrayList<>();
            // Only the first level of children is collected. A view that is not a ViewGroup yields
            // an empty list.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    parts.add(group.getChildAt(i));
                }
            }
            callback.onViewBound(view, parts);
        } catch (Exception e) {
            // A null params or view, or a failure in any styling step, is reported as
            // INFLATE_FAILED.
            callback.onError(com.mbridge.msdk.video.dynview.error.DynamicViewError.INFLATE_FAILED);
        }
    }
}
