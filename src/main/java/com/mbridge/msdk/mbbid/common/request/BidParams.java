/*
 * Parameter builder for header-bid requests. It keeps everything the base class adds for the
 * endpoint, then adds the SDK's common device and app parameters.
 */
package com.mbridge.msdk.mbbid.common.request;

import android.content.Context;

import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;

/** Sends a header-bid request with the SDK's common device and app parameters. */
public final class BidParams extends BaseParams {
    public BidParams(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(String endpoint, RequestParams params) {
        super.addExtraParams(endpoint, params);
        CommonParams.addAllParams(params, this.mContext);
    }
}
