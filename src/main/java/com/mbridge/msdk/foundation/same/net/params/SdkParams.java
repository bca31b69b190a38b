/*
 * Puts the screen density in dpi into the request parameters, plus the density name when one is
 * available. It then lets BaseParams add its own parameters.
 */
package com.mbridge.msdk.foundation.same.net.params;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.DensityUtils;

public class SdkParams extends BaseParams {
   /**
    * A null params skips only the density fields. Exceptions from the density lookups are logged
    * as warnings. The finally block calls super.addExtraParams even after a failure, so the base
    * class still handles the request.
    */
   @Override
   public void addExtraParams(String url, RequestParams params) {
      try {
         int densityDpi = DensityUtils.getDensityDpi();
         String densityLabel = DensityUtils.getDensityName();
         if(params != null) {
            String dpiKey = a3.a_2.o("", "");
            String dpiText = String.valueOf(densityDpi);
            params.put(dpiKey, dpiText);
            boolean noLabel = TextUtils.isEmpty(densityLabel);
            if(!noLabel) {
               String labelKey = a3.a_2.o("", "");
               params.put(labelKey, densityLabel);
            }
         }
      } catch (Exception e) {
         String tag = a3.a_2.o("", "");
         String message = e.getMessage();
         Logger2.warn(tag, message);
      } finally {
         super.addExtraParams(url, params);
      }

   }

   /**
    * Passes context straight to BaseParams.
    */
   public SdkParams(Context context) {
      super(context);
   }
}
