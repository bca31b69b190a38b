package com.mbridge.msdk.video.dynview.listener;

import android.view.View;

import com.mbridge.msdk.video.dynview.error.DynamicViewError;

import java.util.List;

/** The renderer finished a dynamic view (its content root and part views), or could not. */
public interface DynamicViewRenderCallback {
    void onViewBound(View realContentView, List<View> viewList);

    void onError(DynamicViewError error);
}
