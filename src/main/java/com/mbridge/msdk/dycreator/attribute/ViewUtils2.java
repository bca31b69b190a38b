/*
 * Turns layout attributes of dynamically created views into a string map, then wires binders onto
 * a view according to which keys that map holds. parseAttributes produces the map that
 * applyBindings reads, so the keys one writes must match the keys the other checks. The remaining
 * methods stand alone. divide2 and dpToPx are numeric helpers, and parseFlags turns a delimited
 * string into a map of flags set to true.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mbridge.msdk.dycreator.binding.SplashViewBinder;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

public final class ViewUtils2 {
   public static Map<String, String> parseAttributes(Context context, AttributeSet attrs) {
      // The returned map is never null, and a null context or attrs gives an empty one.
      HashMap<String, String> result = new HashMap<String, String>();
      if(context != null && attrs != null) {
         int count = attrs.getAttributeCount();

         // The five name tests are independent ifs, not else-ifs. A later attribute that writes
         // the same key overwrites the earlier entry.
         for(int i = 0; i < count; ++i) {
            String attributeName = attrs.getAttributeName(i);
            if(!TextUtils.isEmpty(attributeName)) {
               if(attributeName.equals(StringDecoder.decode("", ""))) {
                  String value = attrs.getAttributeValue(i);

                  try {
                     // The value is cut after a fixed-length prefix and the remainder looked up in
                     // AttributeAliases. A null value, or one shorter than the prefix, throws and
                     // is only printed, and an unknown remainder stores a null alias.
                     String alias = AttributeAliases.aliases.get(value.substring(StringDecoder.decode("", "").length()));
                     result.put(StringDecoder.decode("", ""), alias);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               if(attributeName.equals(StringDecoder.decode("", ""))) {
                  String value = attrs.getAttributeValue(i);

                  try {
                     String alias = AttributeAliases.aliases.get(value.substring(StringDecoder.decode("", "").length()));
                     result.put(StringDecoder.decode("", ""), alias);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               if(attributeName.equals(StringDecoder.decode("", ""))) {
                  String value = attrs.getAttributeValue(i);

                  try {
                     String alias = AttributeAliases.aliases.get(value.substring(StringDecoder.decode("", "").length()));
                     result.put(StringDecoder.decode("", ""), alias);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               if(attributeName.equals(StringDecoder.decode("", ""))) {
                  String value = attrs.getAttributeValue(i);

                  try {
                     String alias = AttributeAliases.aliases.get(value.substring(StringDecoder.decode("", "").length()));
                     result.put(StringDecoder.decode("", ""), alias);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               if(attributeName.equals(StringDecoder.decode("", ""))) {
                  String value = attrs.getAttributeValue(i);

                  try {
                     // Unlike the branches above, this one keeps the raw attribute value without
                     // any alias lookup.
                     result.put(StringDecoder.decode("", ""), value);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }

      return result;
   }

   public static void applyBindings(Map<String, String> map, View view) {
      if(map != null && view != null) {
         // Only key presence counts, so an entry holding a null alias still triggers binding. The
         // binders run in the fixed order data, click, effect, report.
         if(map.containsKey(StringDecoder.decode("", ""))) {
            SplashViewBinder.getInstance().bindData(view);
         }

         if(map.containsKey(StringDecoder.decode("", ""))) {
            SplashViewBinder.getInstance().bindClick(view);
         }

         if(map.containsKey(StringDecoder.decode("", ""))) {
            SplashViewBinder.getInstance().bindEffect(view);
         }

         if(map.containsKey(StringDecoder.decode("", ""))) {
            SplashViewBinder.getInstance().bindReport(view);
         }
      }

   }

   public static double divide2(double dividend, double divisor, int scale) {
      // A negative scale, or any failure such as a zero divisor or a non-finite operand, yields
      // 1.0 instead of an exception.
      if(scale < 0) {
         return 1.0D;
      } else {
         try {
            // Building each BigDecimal from Double.toString keeps the short decimal form of the
            // double rather than its exact binary expansion. Rounding mode 4 is ROUND_HALF_UP, so
            // 2.0 / 3.0 at scale 2 gives 0.67.
            double result = (new BigDecimal(Double.toString(dividend))).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
            return result;
         } catch (Exception e) {
            Logger2.error(StringDecoder.decode("", ""), e.getMessage());
            return 1.0D;
         }
      }
   }

   public static int dpToPx(Context context, float dp) {
      // Returns 0 whenever a missing context, missing resources or a failure prevents reading the
      // density.
      if(context == null) {
         return 0;
      } else {
         float density;
         try {
            Resources resources = context.getResources();
            if(resources == null) {
               return 0;
            }

            density = resources.getDisplayMetrics().density;
         } catch (Exception e) {
            Logger2.error(StringDecoder.decode("", ""), e.getMessage());
            return 0;
         }

         // Rounds half up for positive input, so 10 dp at density 2.75 is 27.5 + 0.5, which gives
         // 28 px.
         return (int)(dp * density + 0.5F);
      }
   }

   public static Map<String, Boolean> parseFlags(String value) {
      // Only matching tokens are added, always mapped to true, so an absent flag has no entry
      // rather than a false one.
      HashMap<String, Boolean> flags = new HashMap<String, Boolean>();
      if(!TextUtils.isEmpty(value)) {
         String[] parts = value.split(StringDecoder.decode("", ""));
         if(parts != null && parts.length > 0) {
            int length = parts.length;

            for(int i = 0; i < length; ++i) {
               String part = parts[i];
               if(part.equals(StringDecoder.decode("", ""))) {
                  flags.put(StringDecoder.decode("", ""), Boolean.valueOf(true));
               }

               if(part.equals(StringDecoder.decode("", ""))) {
                  flags.put(StringDecoder.decode("", ""), Boolean.valueOf(true));
               }
            }
         } else {
            // String.split drops trailing empty strings, so a value made only of delimiter matches
            // yields an empty array, and the whole string is compared here instead.
            if(value.equals(StringDecoder.decode("", ""))) {
               flags.put(StringDecoder.decode("", ""), Boolean.valueOf(true));
            }

            if(value.equals(StringDecoder.decode("", ""))) {
               flags.put(StringDecoder.decode("", ""), Boolean.valueOf(true));
            }
         }
      }

      return flags;
   }
}
