/*
 * Catches uncaught exceptions, keeps those the ad configuration marks as relevant, and caches them
 * in private SharedPreferences so they can be sent on a later launch. register sends the cached
 * entries through EventTracker.reportBasicEvent and clears them. It then installs this singleton
 * as the default handler, keeping the previous one. On a crash, uncaughtException turns the
 * throwable into text and filters it with shouldReport. It builds a JSON record holding a regex
 * summary, system info plus trace, the SDK id and a match tag. The record is committed under a
 * timestamp key before the crash is forwarded to the previous handler.
 */
package com.anythink.core.common.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.text.TextUtils;

import codec.StringDecoder;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.report2.EventTracker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Context context;

    /**
     * Cache of pending reports, one JSON string per crash, emptied after sending by register and
     * flushCachedReports.
     */
    private SharedPreferences prefs;

    /**
     * Highest index within a split trace line at which classifyReport still counts the keyword as
     * a match.
     */
    private static final int MAX_TRACE_DEPTH = 4;
    private final String summaryKey = StringDecoder.decode("", "");
    private final String stackKey = StringDecoder.decode("", "");
    private final String userKey = StringDecoder.decode("", "");
    private final String tagKey = StringDecoder.decode("", "");
    public String filterKeyword = StringDecoder.decode("", "");
    private static String NO_MATCH_THREAD_ACTION = StringDecoder.decode("", "");
    private static String MATCH_THREAD_ACTION = StringDecoder.decode("", "");
    private static volatile CrashReporter instance;
    /**
     * Default handler in place before register; crashes are passed on to it after being cached.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashReporter(Context c) {
        context = c;
        prefs = c.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
    }

    /**
     * Double-checked lazy creation, relying on instance being volatile; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static CrashReporter getInstance(Context c) {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter(c);
                }
            }
        }
        return instance;

    }

    /**
     * Returns JSON text holding a count per distinct thread name and state for threads whose name
     * has a fixed prefix, the total of those threads, and process and device memory in megabytes.
     * If anything outside the memory block throws, the exception message is returned instead.
     */
    private String buildSystemInfo() {
        String result;
        try {
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();

            HashMap<String, Integer> threadCount = new HashMap<>(4);
            int matchedThreadCount = 0;
            for (Map.Entry<Thread, StackTraceElement[]> threadStackTraceElementEntry : allStackTraces.entrySet()) {
                Thread thread = threadStackTraceElementEntry.getKey();
                if (thread.getName().startsWith(StringDecoder.decode("", ""))) {
                    String threadModel = thread.getName() + StringDecoder.decode("", "") + thread.getState();
                    if (threadCount.containsKey(threadModel)) {
                        threadCount.put(threadModel, threadCount.get(threadModel) + 1);
                    } else {
                        threadCount.put(threadModel, 1);
                    }
                    matchedThreadCount++;
                }
            }
            JSONObject jsonObject = new JSONObject(threadCount);
            jsonObject.put(StringDecoder.decode("", ""), matchedThreadCount);

            try {
                ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode("", ""));
                Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (mi.length > 0) {
                    // getTotalPss is in kilobytes, so 51200 becomes 50.
                    int totalPss = mi[0].getTotalPss() / 1024;
                    jsonObject.put(StringDecoder.decode("", ""), totalPss + StringDecoder.decode("", ""));
                }

                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                // totalMem and availMem are bytes; 4294967296 divided twice by 1024 gives 4096.
                jsonObject.put(StringDecoder.decode("", ""), memoryInfo.totalMem / 1024 / 1024 + StringDecoder.decode("", ""));
                jsonObject.put(StringDecoder.decode("", ""), memoryInfo.availMem / 1024 / 1024 + StringDecoder.decode("", ""));
            } catch (Throwable ignored) {
            }

            result = jsonObject.toString();
        } catch (Throwable e) {
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Sends each cached report, then removes every entry, including those whose JSON failed to
     * parse, so nothing is retried; register runs the same loop inline.
     */
    private void flushCachedReports() {
        Map<String, ?> all = this.prefs.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Non-string values are read through toString; null or empty values are skipped.
            String v = entry.getValue() != null ? entry.getValue().toString() : "";
            if (!TextUtils.isEmpty(v)) {
                try {
                    JSONObject jsonObject = new JSONObject(v);
                    EventTracker.reportBasicEvent(jsonObject.optString(summaryKey),
                            jsonObject.optString(stackKey),
                            jsonObject.optString(userKey),
                            jsonObject.optString(tagKey));
                } catch (Exception ignored) {
                }
            }
        }
        if (all.size() > 0) {
            this.prefs.edit().clear().commit();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable returns before the previous handler is called.
        if (ex == null) {
            return;
        }
        try {
            String stackTraceString = CrashReporter.stackTraceToString(ex);
            // Everything up to the forwarding below is wrapped so that failures while building or
            // saving the record never keep the crash from reaching the previous handler.
            if (this.shouldReport(stackTraceString)) {
                String e = extractMatch(stackTraceString);
                String g = classifyReport(stackTraceString);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(summaryKey, URLEncoder.encode(e));
                    jsonObject.put(stackKey, URLEncoder.encode(buildSystemInfo() + "\n" + stackTraceString));
                    jsonObject.put(userKey, SdkManager.getInstance().getSdkId());
                    jsonObject.put(tagKey, g);
                    try {
                        SharedPreferences.Editor editor = this.prefs.edit();
                        // The key is the current time in milliseconds plus a fixed suffix, so two
                        // crashes in the same millisecond share one entry and the later overwrites
                        // the earlier. commit writes synchronously, which matters because the
                        // process may end right after this handler returns.
                        editor.putString(System.currentTimeMillis() + StringDecoder.decode("", ""), jsonObject.toString());
                        editor.commit();
                    } catch (Exception ignored) {
                    } catch (Error ignored) {
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            // Skips forwarding to itself or to another CrashReporter so a crash is not handled in
            // a loop.
            if (previousHandler == null || previousHandler == this || previousHandler instanceof CrashReporter) {
                return;
            }
            this.previousHandler.uncaughtException(thread, ex);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends cached reports, then installs the handler; when the AdConfig has order type 0, neither
     * happens.
     */
    public final void register() {

        AdConfig adConfig = android.support.v4.media.e_2.c(ConfigStore.getInstance(this.context));
        if (adConfig != null && adConfig.getOrderType() == 0) {
            return;
        }

        // send the reports cached by earlier crashes, then clear them
        try {

            Map<String, ?> all = this.prefs.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String v = entry.getValue() != null ? entry.getValue().toString() : "";
                if (!TextUtils.isEmpty(v)) {
                    try {
                        JSONObject jsonObject = new JSONObject(v);
                        EventTracker.reportBasicEvent(jsonObject.optString(summaryKey),
                                jsonObject.optString(stackKey),
                                jsonObject.optString(userKey),
                                jsonObject.optString(tagKey));

                    } catch (Exception ignored) {
                    }
                }
            }
            if (all.size() > 0) {
                this.prefs.edit().clear().commit();
            }


            // Keeps the current default as the forwarding target unless it is already a
            // CrashReporter, so registering twice does not chain this handler to itself.
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (!(defaultHandler instanceof com.anythink.core.common.config.CrashReporter)) {
                this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            }
            // An exception from reading or clearing the cache jumps to the catch below and leaves
            // the handler uninstalled.
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception ignored) {


        }
    }

    /**
     * Returns MATCH_THREAD_ACTION when filterKeyword appears in an early piece of some trace line,
     * otherwise NO_MATCH_THREAD_ACTION. Example: a line whose keyword sits in piece 2 matches; one
     * where it appears only in piece 6 does not, and the scan moves to the next line.
     */
    private String classifyReport(String s) {
        String keyword = this.filterKeyword;
        if (TextUtils.isEmpty(s) || !s.contains(keyword)) {
            return NO_MATCH_THREAD_ACTION;
        }
        try {

            String[] split = s.split(StringDecoder.decode("", ""));

            for (String splitLine : split) {
                if (splitLine.contains(keyword)) {
                    String[] splitResult = splitLine.split(StringDecoder.decode("", ""));
                    for (int index = 0; index < splitResult.length; index++) {
                        if (splitResult[index].contains(keyword) && index <= MAX_TRACE_DEPTH) {
                            return MATCH_THREAD_ACTION;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return NO_MATCH_THREAD_ACTION;
    }


    /**
     * Prints the full stack trace, causes included, into a string. Returns an empty string for a
     * null throwable, for any failure, or when an UnknownHostException appears anywhere in the
     * cause chain.
     */
    private static String stackTraceToString(Throwable throwable) {

        String e = "";

        try {
            if (throwable == null) {
                return e;
            }
            // network failures are not reported
            Throwable tempT = new Throwable(CommonUtils.getDefaultValue(), throwable);
            // Wrapping gives a non-null starting node, so the loop checks the throwable itself and
            // then each cause in turn.
            while (tempT != null) {
                if (tempT instanceof UnknownHostException) {
                    return e;
                }
                tempT = tempT.getCause();
            }

            StringWriter stringWriter = null;
            PrintWriter printWriter = null;
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                printWriter.flush();
                printWriter.close();
                stringWriter.close();
                e = stringWriter.toString();
            } catch (Exception ignored) {

            } finally {
                try {
                    if (stringWriter != null) {
                        stringWriter.close();
                    }
                    if (printWriter != null) {
                        stringWriter.close();
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return e;
    }


    /**
     * Builds and caches the same record as uncaughtException, without forwarding to any other
     * handler.
     */
    private void saveCrash(Throwable throwable) {
        try {
            String stackTraceString = CrashReporter.stackTraceToString(throwable);
            if (!this.shouldReport(stackTraceString)) {
                return;
            }
            String e = extractMatch(stackTraceString);
            String g = classifyReport(stackTraceString);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(summaryKey, URLEncoder.encode(e));
                jsonObject.put(stackKey, URLEncoder.encode(buildSystemInfo() + "\n" + stackTraceString));
                jsonObject.put(userKey, SdkManager.getInstance().getSdkId());
                jsonObject.put(tagKey, g);
                try {
                    SharedPreferences.Editor cachePrefsEditor = this.prefs.edit();
                    cachePrefsEditor.putString(System.currentTimeMillis() + StringDecoder.decode("", ""), jsonObject.toString());
                    cachePrefsEditor.commit();
                } catch (Exception ignored) {
                } catch (Error ignored) {
                }
            } catch (Exception ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Decides from the AdConfig whether a trace is cached. With a config, order type 0 rejects and
     * an empty placement name accepts everything. Otherwise the placement name is parsed as a JSON
     * array of substrings, and any one found in the trace accepts; e.g. ["a.b","c.d"] accepts a
     * trace containing c.d. A parse failure rejects. Without a config, filterKeyword must appear.
     */
    private boolean shouldReport(String stackTrace) {
        AdConfig config = android.support.v4.media.e_2.c(ConfigStore.getInstance(context));
        if (config != null) {
            if (config.getOrderType() == 0) {
                return false;
            }
            String placementName = config.getPlacementName();
            try {
                if (TextUtils.isEmpty(placementName)) return true;
                JSONArray jsonArray = new JSONArray(placementName);
                for (int index = 0; index < jsonArray.length(); index++) {
                    if (stackTrace.contains(jsonArray.optString(index))) return true;
                }
            } catch (Throwable ignored) {
            }

        } else {
            if (stackTrace.contains(filterKeyword)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns the first case-insensitive match of a fixed pattern, with a second pattern's matches
     * and all spaces removed. Returns an empty string when nothing matches or the pattern fails.
     */
    private static String extractMatch(String crash) {
        String matchStr = "";
        try {
            Pattern patternCharsExpectCh = Pattern.compile(StringDecoder.decode("", ""), Pattern.CASE_INSENSITIVE);
            Matcher matcherCharsExpectCh = patternCharsExpectCh.matcher(crash);
            if (matcherCharsExpectCh.find()) {
                matchStr = matcherCharsExpectCh.group(0);
            }
            if (!TextUtils.isEmpty(matchStr)) {
                matchStr = matchStr.replaceAll(StringDecoder.decode("", ""), "");
                matchStr = matchStr.replaceAll(" ", "");
            }
        } catch (Exception ignored) {
        }
        return matchStr;
    }

}
