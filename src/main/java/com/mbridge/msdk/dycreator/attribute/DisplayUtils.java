/*
 * Reads the default display's metrics and uses their density to convert pixels to
 * density-independent units.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import codec.StringDecoder;

public final class DisplayUtils {
   public static DisplayMetrics getDisplayMetrics(Context context) {
      Display display = ((WindowManager)context.getSystemService(StringDecoder.decode("", ""))).getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      return metrics;
   }

   public static int pxToDp(Context context, float px) {
      // Adding 0.5 before truncation rounds to nearest for positive input, so 75 px at density 2.0
      // gives 37.5 + 0.5, which is 38.
      return (int)(px / getDisplayMetrics(context).density + 0.5F);
   }
}
