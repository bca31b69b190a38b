package com.mbridge.msdk.video.module.net;

import android.content.Context;

import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;

/** Adds the SDK's common device and app parameters to a tracking link's query. */
public final class UrlBuilder extends BaseParams {
    public UrlBuilder(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(String endpoint, RequestParams params) {
        super.addExtraParams(endpoint, params);
        CommonParams.addAllParams(params, this.mContext);
    }
}
