/*
 * Receives the result of building a dynamic view: onSuccess gets the DynamicViewResult and
 * onFailure gets the DynamicViewError reason.
 */
package com.mbridge.msdk.video.dynview.listener;

import com.mbridge.msdk.video.dynview.DynamicViewResult;
import com.mbridge.msdk.video.dynview.error.DynamicViewError;

/** Result of building a dynamic view. */
public interface DynamicViewCallback {
    void onSuccess(DynamicViewResult result);

    void onFailure(DynamicViewError error);
}
