/*
 * Helpers for dynamically built views that test an action description string and read values by
 * reflection. hideIfMatched and shouldClickScreen apply the same test to the string: it must split
 * into at least two parts, the first starting with a fixed prefix and the second equal to a fixed
 * token. invokeGetter calls a public no-argument method by name, falling back to a BindableData's
 * bound object. buildSubscribeLabel assembles label text from a count, and every method catches
 * its own exceptions.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.data.model.BindableData;

import java.lang.reflect.Method;

import codec.StringDecoder;
import text.TextFormatter;

public final class ActionUtils {
   public static void hideIfMatched(String action, View view, boolean hide) {
      if(view != null && view instanceof InterBase && !TextUtils.isEmpty(action)) {
         try {
            String[] parts = action.split(StringDecoder.decode("", ""));
            if(parts != null && parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && parts[0].startsWith(StringDecoder.decode("", "")) && !TextUtils.isEmpty(parts[1]) && parts[1].equals(StringDecoder.decode("", "")) && hide) {
               // 8 is View.GONE, so the view leaves the layout rather than just turning invisible,
               // and nothing here makes it visible again.
               view.setVisibility(8);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public static Object invokeGetter(Object target, String methodName) {
      Method method = null;

      try {
         try {
            // getMethod finds public methods only, inherited ones included. A missing method falls
            // through to the bound-data lookup, while a failure inside invoke, or a null target,
            // goes to the outer catch and yields null.
            method = target.getClass().getMethod(methodName);
            if(method == null) {
               return null;
            }

            return method.invoke(target);
         } catch (NoSuchMethodException e) {
            // the object itself has no such method; look it up on its bound data below
         }

         // For targets that are not BindableData, method stays null here, so the call ends by
         // returning null.
         if(target instanceof BindableData) {
            method = ((BindableData)target).getBindData().getClass().getMethod(methodName);
         }

         if(method != null) {
            return method.invoke(((BindableData)target).getBindData());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   public static boolean shouldClickScreen(View view, BindableData data) {
      // Defaults to true, so a null view, null data, a description that fails the test or any
      // exception all report a screen click.
      boolean clickScreen = true;
      if(view != null) {
         try {
            if(view instanceof InterBase && data != null) {
               String actionDes = ((InterBase)view).getActionDes();
               if(!TextUtils.isEmpty(actionDes)) {
                  String[] parts = actionDes.split(StringDecoder.decode("", ""));
                  if(parts != null && parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && parts[0].startsWith(StringDecoder.decode("", "")) && !TextUtils.isEmpty(parts[1]) && parts[1].equals(StringDecoder.decode("", "")) && data.getEffectData() != null) {
                     clickScreen = data.getEffectData().isClickScreen();
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return clickScreen;
   }

   public static String buildSubscribeLabel(boolean joined, int number, String text, String template) {
      if(TextUtils.isEmpty(text)) {
         // A null or empty text becomes empty, so the builders below never append the word null.
         text = "";
      }

      if(!TextUtils.isEmpty(template) && template.contains(StringDecoder.decode("", ""))) {
         // With text abc and number 5, the joined branch hands e_2 a builder holding abc5, and the
         // other branch passes g_2.j(number) and text to TextFormatter.
         return joined?android.support.v4.media.e_2.e("", "", new StringBuilder().append(text).append(number)):TextFormatter.format("", "", android.support.v4.media.g_2.j(number), text);
      } else {
         // Without the marker in template, joined is ignored and a space separates text and
         // number, giving abc 5 for the example above.
         return android.support.v4.media.e_2.e("", "", new StringBuilder().append(text).append(" ").append(number));
      }
   }
}
