/*
 * Sends player and status events to a WebView as named events through the shared bridge singleton.
 * Each override runs the base handler, builds a JSON payload, Base64-encodes its bytes without
 * line wraps and fires it under a decoded event name. sendMessage skips the JSON step and encodes
 * a string message directly. Exceptions are caught and printed, and sendPlayerState prints them
 * only in debug builds, so a failed event is simply not sent.
 */
package com.mbridge.msdk.video.signal.bridge;

import android.util.Base64;
import android.webkit.WebView;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.video.module.MBridgeVideoView;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class JsEventSender extends SignalSenderBase {
   private WebView webView;

   public JsEventSender(WebView webView) {
      this.webView = webView;
   }

   /**
    * Divides in float precision and formats the ratio through DensityUtils. When total is 0, or
    * formatting throws, it returns total as text instead. For example, (30, 120) gives the
    * formatted 0.25, and (5, 0) gives "0".
    */
   private String formatRatio(int current, int total) {
      if(total != 0) {
         double ratio = (double)((float)current / (float)total);

         try {
            StringBuilder builder = new StringBuilder("");
            return builder.append(DensityUtils.formatDouble(ratio)).toString();
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      StringBuilder fallback = new StringBuilder("");
      return fallback.append(total).toString();
   }

   @Override
   public final void sendMessage(Object message) {
      super.sendMessage(message);
      String eventName = StringDecoder.decode("", "");
      // Only string messages are forwarded, Base64-encoded without line wraps.
      if(message != null && message instanceof String) {
         // getBytes uses the platform default charset; a null or non-string message still fires
         // the event, with an empty payload.
         message = Base64.encodeToString(message.toString().getBytes(), 2);
      } else {
         message = "";
      }

      WindVaneBridge bridge = WindVaneBridge.getInstance();
      WebView view = this.webView;
      String encoded = (String)message;
      bridge.fireEvent(view, eventName, encoded);
   }

   @Override
   public final void sendPlayerState(int screenState, int orientation, int width, int height) {
      super.sendPlayerState(screenState, orientation, width, height);

      try {
         JSONObject json = new JSONObject();
         JSONObject state = new JSONObject();
         String stateName;
         // The state name comes from two tests. With screenState 2, orientation 1 picks the name
         // at 309 and any other value the one at 307. Otherwise, orientation 2 picks 312 and any
         // other value 314. For example, (2, 1) yields the 309 name and (1, 2) the 312 name.
         if(screenState == 2) {
            if(orientation != 1) {
               stateName = StringDecoder.decode("", "");
            } else {
               stateName = StringDecoder.decode("", "");
            }
         } else if(orientation == 2) {
            stateName = StringDecoder.decode("", "");
         } else {
            stateName = StringDecoder.decode("", "");
         }

         state.put(StringDecoder.decode("", ""), stateName);
         state.put(StringDecoder.decode("", ""), width);
         state.put(StringDecoder.decode("", ""), height);
         json.put(StringDecoder.decode("", ""), state);
         // Width and height are sent as JSON numbers inside a nested state object under one
         // decoded key.
         String encoded = Base64.encodeToString(json.toString().getBytes(), 2);
         WindVaneBridge bridge = WindVaneBridge.getInstance();
         WebView view = this.webView;
         String eventName = StringDecoder.decode("", "");
         bridge.fireEvent(view, eventName, encoded);
      } catch (Exception e) {
         // Failures here are printed only when the debug flag is set, unlike the other senders.
         if(MBridgeConstans.DEBUG) {
            e.printStackTrace();
         }

      }
   }

   @Override
   public final void sendProgress(MBridgeVideoView.ProgressData progress) {
      super.sendProgress(progress);

      try {
         JSONObject json = new JSONObject();
         // The ratio, current position and duration are all sent as strings. For current 30 and
         // duration 120, that is the formatted 0.25, "30" and "120".
         json.put(StringDecoder.decode("", ""), this.formatRatio(progress.current, progress.duration));
         String currentKey = StringDecoder.decode("", "");
         StringBuilder currentBuilder = new StringBuilder();
         int current = progress.current;
         String currentText = (currentBuilder.append(current)).toString();
         json.put(currentKey, currentText);
         String durationKey = StringDecoder.decode("", "");
         StringBuilder durationBuilder = new StringBuilder();
         int duration = progress.duration;
         String durationText = (durationBuilder.append(duration)).toString();
         json.put(durationKey, durationText);
         String encoded = Base64.encodeToString(json.toString().getBytes(), 2);
         WindVaneBridge bridge = WindVaneBridge.getInstance();
         WebView view = this.webView;
         String eventName = StringDecoder.decode("", "");
         bridge.fireEvent(view, eventName, encoded);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void sendStatus(int status) {
      super.sendStatus(status);

      try {
         JSONObject json = new JSONObject();
         String statusKey = StringDecoder.decode("", "");
         // Unlike the progress fields, the status is put as a JSON number.
         json.put(statusKey, status);
         String encoded = Base64.encodeToString(json.toString().getBytes(), 2);
         WindVaneBridge bridge = WindVaneBridge.getInstance();
         WebView view = this.webView;
         String eventName = StringDecoder.decode("", "");
         bridge.fireEvent(view, eventName, encoded);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void sendStatusMessage(int status, String message) {
      super.sendStatusMessage(status, message);

      try {
         JSONObject json = new JSONObject();
         String statusKey = StringDecoder.decode("", "");
         json.put(statusKey, status);
         String messageKey = StringDecoder.decode("", "");
         // With org.json a null message removes the key, so the payload then carries only the
         // status.
         json.put(messageKey, message);
         String encoded = Base64.encodeToString(json.toString().getBytes(), 2);
         WindVaneBridge bridge = WindVaneBridge.getInstance();
         WebView view = this.webView;
         String eventName = StringDecoder.decode("", "");
         bridge.fireEvent(view, eventName, encoded);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
