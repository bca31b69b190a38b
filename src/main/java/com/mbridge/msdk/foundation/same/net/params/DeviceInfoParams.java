/*
 * Adds the screen's density in dpi and, when available, its density name to an outgoing request's
 * parameters, then always hands off to the base class's own additions.
 */
package com.mbridge.msdk.foundation.same.net.params;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.DensityUtils;

import decoder.StringDecoder;

public class DeviceInfoParams extends BaseParams {
    @Override
    public void addExtraParams(String url, RequestParams requestParams) {
        try {
            int densityDpi = DensityUtils.getDensityDpi();
            String densityName = DensityUtils.getDensityName();
            if (requestParams != null) {
                requestParams.put(StringDecoder.decode("", ""), String.valueOf(densityDpi));
                // The dpi value is added whenever the params object exists, but the name is
                // skipped when it is null or empty, so a request may carry only the dpi.
                if (!TextUtils.isEmpty(densityName)) {
                    requestParams.put(StringDecoder.decode("", ""), densityName);
                }
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode("", ""), e.getMessage());
        } finally {
            // Running in finally means the base parameters are still added even if reading the
            // density throws.
            super.addExtraParams(url, requestParams);
        }
    }

    public DeviceInfoParams(Context context) {
        super(context);
    }
}
