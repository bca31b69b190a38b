package com.mbridge.msdk.video.dynview.listener;

import com.mbridge.msdk.video.dynview.DynamicViewResult;
import com.mbridge.msdk.video.dynview.error.SplashConstants;

/** Result of building a dynamic view. */
public interface Md5Util {
    void onSuccess(DynamicViewResult result);

    void onFailure(SplashConstants error);
}
