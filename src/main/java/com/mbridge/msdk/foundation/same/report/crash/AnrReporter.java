/*
 * Detects and reports stalls of the main thread. startWatchdog starts the AnrWatchdog thread only
 * when a config flag allows it, and the watchdog calls DefaultAnrListener.onAnr with the main
 * thread's stack. onAnr keeps only stacks whose text contains an entry of CrashHandler's match
 * list. It then works on a pooled thread and, depending on a config value, either submits a JSON
 * Event to ReportCache through reportAnr or sends a flat text message through ErrorReporter. Both
 * paths combine CrashHandler device info, stamped with the current time, with the stack text.
 */
package com.mbridge.msdk.foundation.same.report.crash;

import android.support.v4.media.h;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.cache2.Event;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.same.report.UploadPolicy;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringCodec;

public final class AnrReporter {
    private static long lastCheckTime = 0;
    private static long lastReportTime = 0;

    public static boolean isWhitelisted(String str) {
        return containsWhitelistedPackage(str);
    }

    /**
     * Runs isAppStack over the frames and returns a decoded string. It serves as the stack field
     * of both the Event payload and the ErrorReporter message.
     */
    public static String describeStack(StackTraceElement[] stackTraceElementArr) {
        return StringCodec.decode(isAppStack(stackTraceElementArr) ? "" : "", "");
    }

    /**
     * Joins each non-null frame's toString with CRLF, so two frames give "a\r\nb\r\n". Null or
     * empty input, or any exception while building, yields an empty string.
     */
    public static String stackTraceToString(StackTraceElement[] stackTraceElementArr) {
        if (stackTraceElementArr != null && stackTraceElementArr.length != 0) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                for (StackTraceElement element : stackTraceElementArr) {
                    if (element != null) {
                        stringBuilder.append(element.toString());
                        stringBuilder.append("\r\n");
                    }
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * The watchdog is opt-in: a missing key means false, and a config failure is logged and also
     * counts as false.
     */
    private static boolean isEnabled() {
        try {
            return ConfigManager.getInstance().getBoolean(StringCodec.decode("", ""), false);
        } catch (Exception e) {
            Logger2.logException(StringCodec.decode("", ""), StringCodec.decode("", ""), e);
            return false;
        }
    }

    /**
     * Drops frames whose text contains any of five marker strings, then tests only the first frame
     * left against the match list. If every frame is dropped, or the input is null or empty, the
     * result is false.
     */
    private static boolean isAppStack(StackTraceElement[] stackTraceElementArr) {
        if (stackTraceElementArr != null && stackTraceElementArr.length != 0) {
            try {
                ArrayList<String> frames = new ArrayList<>();
                for (StackTraceElement element : stackTraceElementArr) {
                    if (element != null && !TextUtils.isEmpty(element.toString())) {
                        String frame = element.toString();
                        // keep only frames that contain none of the excluded markers
                        if (TextUtils.isEmpty(frame)
                                || !frame.contains(StringCodec.decode("", ""))
                                && !frame.contains(StringCodec.decode("", ""))
                                && !frame.contains(StringCodec.decode("", ""))
                                && !frame.contains(StringCodec.decode("", ""))
                                && !frame.contains(StringCodec.decode("", ""))) {
                            frames.add(frame);
                        }
                    }
                }
                // No frame survived the filter, so there is nothing to match.
                if (frames.size() == 0) {
                    return false;
                }
                return containsWhitelistedPackage(frames.get(0));
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.logException(StringCodec.decode("", ""), StringCodec.decode("", ""), e);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Substring test: true as soon as any non-empty entry from CrashHandler.parseMatches, applied
     * to the report URL, occurs inside str. Empty str, an empty list or any exception while
     * fetching the list all give false.
     */
    private static boolean containsWhitelistedPackage(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            for (String str2 : CrashHandler.parseMatches(CrashHandler.getReportUrl())) {
                if (!TextUtils.isEmpty(str2) && str.contains(str2)) {
                    return true;
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Configures the singleton watchdog with the interval and a DefaultAnrListener before starting
     * it, because run reads both fields directly. A second call reaches Thread.start on an already
     * started thread, which throws IllegalThreadStateException; the catch logs it.
     */
    public static void startWatchdog() {
        if (isEnabled()) {
            try {
                AnrWatchdog.getInstance().configure(getAnrInterval(), new DefaultAnrListener()).start();
                return;
            } catch (Exception e) {
                Logger2.logException(StringCodec.decode("", ""), StringCodec.decode("", ""), e);
                return;
            }
        }
        Logger2.log(StringCodec.decode("", ""), StringCodec.decode("", ""));
    }

    /**
     * A configured value of zero or less, for example 0 or -1, falls back to 5000 ms, as does any
     * config error. This keeps the watchdog's wait loop from skipping its wait.
     */
    private static int getAnrInterval() {
        try {
            int a = ConfigManager.getInstance().getInt(StringCodec.decode("", ""), 5000);
            return a > 0 ? a : 5000;
        } catch (Exception e) {
            Logger2.logException(StringCodec.decode("", ""), StringCodec.decode("", ""), e);
            return 5000;
        }
    }

    /**
     * Wraps the device-info JSON, as a string, and the stack description in an outer object. It
     * sends that object as an Event with the default upload policy, priority 0 and type 1.
     * JSONException is caught and logged here, while other runtime exceptions reach the caller.
     */
    public static void reportAnr(String str, StackTraceElement[] stackTraceElementArr) throws JSONException {
        try {
            JSONObject buildReportJson = buildReportJson(str);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringCodec.decode("", ""), buildReportJson.toString());
            jSONObject.put(StringCodec.decode("", ""), describeStack(stackTraceElementArr));
            Event event = new Event(StringCodec.decode("", ""));
            event.setData(jSONObject);
            event.setPolicy(UploadPolicy.defaultPolicy());
            event.setPriority(0);
            event.setType(1);
            ReportCache.getInstance().getUnitManager().submitEvent(event);
        } catch (JSONException e) {
            Logger2.logException(StringCodec.decode("", ""), StringCodec.decode("", ""), e);
        }
    }

    public static JSONObject buildReport(String str) throws JSONException {
        return buildReportJson(str);
    }

    private static JSONObject buildReportJson(String str) throws JSONException {
        // The timestamp uses SimpleDateFormat with the default locale and the current wall-clock
        // time. The ANR text is then added to the device-info object under one more key.
        JSONObject buildDeviceInfo = CrashHandler.getInstance(SdkController.getInstance().getContext()).buildDeviceInfo(new SimpleDateFormat(StringCodec.decode("", "")).format(new Date(System.currentTimeMillis())));
        buildDeviceInfo.put(StringCodec.decode("", ""), str);
        return buildDeviceInfo;
    }

    /**
     * Returns its argument so the call can be used as a value.
     */
    public static long setLastReportTime(long j) {
        lastReportTime = j;
        return j;
    }

    public static final class DefaultAnrListener implements AnrListener {
        /**
         * Called on every healthy watchdog cycle, so it is left empty to keep the loop cheap.
         */
        @Override
        public final void onAnrStart() {
        }

        @Override
        public final void onAnr(final String str, final StackTraceElement[] stackTraceElementArr) {
            if (MBridgeConstans.DEBUG) {
                h.j("", "", new StringBuilder(), str, StringCodec.decode("", ""));
            }
            // str is the CRLF-joined stack text from stackTraceToString. Only stacks that contain
            // an entry of the match list are reported.
            if (AnrReporter.isWhitelisted(str)) {
                AnrReporter.setLastReportTime(System.currentTimeMillis());
                // Reporting runs on the cached pool so the watchdog thread is not held by config
                // lookups, JSON building or upload.
                Runnable anonymousClass1 = new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            boolean z;
                            // The first lookup supplies the default, 1, for a second two-key
                            // lookup. Only a final value of exactly 1 selects the Event path; any
                            // other value sends a text message through ErrorReporter.
                            int a = ConfigManager.getInstance().getInt(StringCodec.decode("", ""), 1);
                            if (ConfigManager.getInstance().getInt(StringCodec.decode("", ""), StringCodec.decode("", ""), a) == 1) {
                                z = true;
                            } else {
                                z = false;
                            }
                            if (z) {
                                AnrReporter.reportAnr(str, stackTraceElementArr);
                            } else {
                                String message = StringCodec.decode("", "") + AnrReporter.buildReport(str) + StringCodec.decode("", "") + AnrReporter.describeStack(stackTraceElementArr);
                                new ErrorReporter(SdkController.getInstance().getContext()).report(message, null);
                            }
                        } catch (Exception e) {
                            Logger2.logException(StringCodec.decode("", ""), StringCodec.decode("", ""), e);
                        }
                    }
                };
                ExecutorPools.getCachedPool().execute(anonymousClass1);
                return;
            }
            Logger2.log(StringCodec.decode("", ""), StringCodec.decode("", ""));
        }
    }
}
