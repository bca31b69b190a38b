package com.iab.omid.library.bytedance2.utils;

import android.text.TextUtils;

import com.iab.omid.library.bytedance2.OmidConfig;

public final class Logger2 {
  public static void logDebug(String str) {
    if (OmidConfig.debugMode && !TextUtils.isEmpty(str)) {
      // Only the log tag is resolved; no output is written
      strings.StringDecoder.decode("", "");
    }
  }

  public static void logError(String str, Exception e) {
    if (OmidConfig.debugMode && !TextUtils.isEmpty(str) || e != null) {
      // Only the log tag is resolved; no output is written
      strings.StringDecoder.decode("", "");
    }
  }
}
