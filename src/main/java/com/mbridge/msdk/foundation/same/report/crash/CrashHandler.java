/*
 * Installs itself as the process-wide default uncaught-exception handler. Crashes whose stack
 * frames contain a configured match string get a crash log file and an uploaded report, and then
 * the process is killed. register saves the handler that was installed before and takes its place.
 * uncaughtException applies a decoded regex to the value from getReportUrl to get match strings
 * and picks one of them per crash. handleException either writes the log with writeCrashLog and
 * buildCrashReport and passes it through the handler field to ErrorReporter, or forwards the crash
 * to the saved handler. The state they share is the single instance, the weakly held context and
 * lastThrowable.
 */
package com.mbridge.msdk.foundation.same.report.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.media.e_2;
import android.support.v4.media.f_2;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;
import com.mbridge.msdk.settings.SdkConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class CrashHandler
        implements Thread.UncaughtExceptionHandler {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CrashHandler instance;
    /**
     * Set only by register; stays null if register is never called, in which case crashes that
     * don't match are not passed on anywhere.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Held weakly, so the handler, buildDeviceInfo and, through it, buildCrashReport give up
     * (return, null, "") once the context has been collected.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Written by uncaughtException before anything else runs, because writeCrashLog reads it
     * instead of taking the throwable as a parameter.
     */
    private Throwable lastThrowable;

    // Uploads a recorded crash (message 101 carries the report text and the log file)
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what 101 is handled; handleException builds exactly that message, with a map
            // holding the report text and the log File under decoded keys.
            if (message.what == 101) {
                Context context = (Context) contextRef.get();
                if (context == null) return;
                Object obj = message.obj;
                if (obj instanceof HashMap) {
                    HashMap hashMap = (HashMap) obj;
                    if (hashMap != null) {
                        ErrorReporter errorReporter = new ErrorReporter(context);
                        errorReporter.report((String) hashMap.get(StringDecoder.decode("", "")),
                                (File) hashMap.get(StringDecoder.decode("", "")));
                    }
                }
            }
        }
    };

    /**
     * Private: instances come only from getInstance.
     */
    private CrashHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Falls back to "" when the package can't be found.
     */
    private static String getVersionName(Context context) {
        String versionName;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Returns null if no throwable is recorded or the write fails; otherwise returns a map holding
     * the log File and the timestamp string used in its name.
     */
    private HashMap<String, Object> writeCrashLog() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (lastThrowable == null) return null;
        String path = DirectoryManager.getPath(DirectoryType.CRASH);
        // Creates the crash directory with mkdirs before the log file is opened, because
        // FileWriter cannot create missing parent directories.
        File file = new File(e_2.e("", "", f_2.j(path)));
        if (!file.exists()) file.mkdirs();
        String format = new SimpleDateFormat(StringDecoder.decode("", ""))
                .format(new Date(System.currentTimeMillis()));
        // The file name combines the crash directory, decoded parts and the formatted time, so
        // crashes at different times get different files.
        File file2 = new File(
                f_2.j(path)
                        .append(StringDecoder.decode("", ""))
                        .append(StringDecoder.decode("", ""))
                        .append(format)
                        .append(StringDecoder.decode("", ""))
                        .toString()
        );
        try {
            // Writes, in order, the JSON report, a decoded separator line and the full stack
            // trace, including any causes, via printStackTrace.
            PrintWriter printWriter = new PrintWriter(
                    new BufferedWriter(new FileWriter(file2))
            );
            printWriter.println(buildCrashReport(lastThrowable, format));
            printWriter.println(StringDecoder.decode("", ""));
            lastThrowable.printStackTrace(printWriter);
            printWriter.close();
            // handleException reads these same two decoded keys, so the keys must stay in step on
            // both sides.
            hashMap.put(StringDecoder.decode("", ""), file2);
            hashMap.put(StringDecoder.decode("", ""), format);
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 when the package can't be found.
     */
    private int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Flushes the queued reports first, since the process may be killed below.
        ReportQueue.getInstance().flush();

        try {
            lastThrowable = throwable;
            String reportUrl = getReportUrl();
            // Any regex capture hits from the report URL string become candidate match strings;
            // with none, the whole URL string serves as the match.
            List<String> matches = parseMatches(reportUrl);

            if (matches.size() > 0) {
                // one handling per crash: the first match that the stack contains, else the last entry
                String stack = stackTraceToString(throwable);
                for (int i = 0; i < matches.size(); i++) {
                    String match = matches.get(i);
                    // Example with matches [a, b, c]: if the stack has b, b is handled; if it has
                    // none, c is passed, and handleException then forwards the crash because the
                    // stack lacks c.
                    if (stack.contains(match) || i == matches.size() - 1) {
                        handleException(stack, match, throwable, thread);
                        break;
                    }
                }
            } else {
                handleException(stackTraceToString(throwable), reportUrl, throwable, thread);
            }
        } catch (Exception e) {
            // If anything above throws, the process is still killed after the delay, and the saved
            // handler is not called.
            exitAfterDelay(thread, throwable);
            e.printStackTrace();
        }
    }

    /**
     * Only the first caller's context is kept; the context passed on later calls is ignored.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the context is gone. The three memory figures are converted to MiB.
     */
    public final JSONObject buildDeviceInfo(String exceptionTime)
            throws JSONException {
        JSONObject jSONObject = new JSONObject();
        Context context = (Context) this.contextRef.get();
        if (context == null) return null;

        // Dividing by 1048576 (2^20) gives MiB, e.g. a 268435456-byte heap limit becomes 256.0.
        float maxMemory = (float) (Runtime.getRuntime().maxMemory()
                * 1.0 / 1048576.0);
        float totalMemory = (float) (Runtime.getRuntime().totalMemory()
                * 1.0 / 1048576.0);
        float freeMemory = (float) (Runtime.getRuntime().freeMemory()
                * 1.0 / 1048576.0);

        // Usable and total space on primary external storage, formatted into readable size strings
        // by Formatter.formatFileSize.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        long availableBytes = externalStorageDirectory.getUsableSpace();
        long totalBytes = externalStorageDirectory.getTotalSpace();
        String availableSpace = Formatter.formatFileSize(context, availableBytes);
        String totalSpace = Formatter.formatFileSize(context, totalBytes);

        jSONObject.put(StringDecoder.decode("", ""), String.valueOf(maxMemory));
        jSONObject.put(StringDecoder.decode("", ""), String.valueOf(totalMemory));
        // Unlike the two entries before it, free memory is put as a number, not a string.
        jSONObject.put(StringDecoder.decode("", ""), freeMemory);
        jSONObject.put(StringDecoder.decode("", ""), availableSpace);
        jSONObject.put(StringDecoder.decode("", ""), totalSpace);
        jSONObject.put(StringDecoder.decode("", ""), exceptionTime);

        // A locally stored value is added only when it is present and non-empty.
        String str = LocalStore.getInstance()
                .getString(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(str)) {
            jSONObject.put(StringDecoder.decode("", ""), str);
        }
        try {
            jSONObject.put(StringDecoder.decode("", ""), Build.VERSION.SDK_INT);
            jSONObject.put(StringDecoder.decode("", ""), getVersionCode(context));
            jSONObject.put(StringDecoder.decode("", ""), getVersionName(context));
            jSONObject.put(StringDecoder.decode("", ""), getAppName(context));
        } catch (Exception ignored) {
            jSONObject.put(StringDecoder.decode("", ""), 0);
            jSONObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            jSONObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            jSONObject.put(StringDecoder.decode("", ""), "");
        }

        return jSONObject;
    }

    /**
     * Returns an empty list, or whatever was collected so far, if the pattern fails to compile or
     * has no group 1.
     */
    private static List<String> findMatches(String target, String regex) {
        List<String> matches = new ArrayList<>();
        try {
            Pattern pattern = Pattern.compile(regex);
            // Collects capture group 1 of each successive match, in order of position.
            Matcher matcher = pattern.matcher(target);
            while (matcher.find()) matches.add(matcher.group(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matches;
    }

    /**
     * Looks up the config for the current app id, using default config if none is cached. An empty
     * cache key or any exception yields a decoded fallback constant.
     */
    public static String getReportUrl() {
        try {
            String currentAccountId = SdkController.getInstance().getAppId();
            SdkConfig config = ConfigCache.getInstance().getConfig(currentAccountId);
            if (config == null) {
                ConfigCache.getInstance();
                config = ConfigDefaults.createDefaultConfig();
            }
            String reportUrl = config.getCacheKey();
            if (TextUtils.isEmpty(reportUrl)) {
                reportUrl = StringDecoder.decode("", "");
            }
            return reportUrl;
        } catch (Exception e) {
            return StringDecoder.decode("", "");
        }
    }

    /**
     * Never returns null: errors, including a null message caught inside findMatches, give an
     * empty list.
     */
    public static List<String> parseMatches(String message) {
        try {
            List<String> match = findMatches(message, StringDecoder.decode("", ""));
            if (match == null) match = new ArrayList<>();
            return match;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns "" if the context is gone or anything throws, so callers always get a string.
     */
    private String buildCrashReport(Throwable throwable, String exceptionTime) {
        try {
            JSONObject jsonObject = buildDeviceInfo(exceptionTime);
            if (jsonObject == null) return "";

            StringWriter stringWriter = new StringWriter();

            // The full printed trace, with causes, is stored in the JSON under a decoded key.
            throwable.printStackTrace(new PrintWriter(stringWriter));
            jsonObject.put(StringDecoder.decode("", ""), stringWriter.toString());
            String jsonStr = jsonObject.toString();
            // The text is decoded header parts, a stack description from AnrReporter, then a
            // decoded prefix followed by the JSON.
            return new StringBuffer()
                    .append(StringDecoder.decode("", ""))
                    .append(StringDecoder.decode("", ""))
                    .append(StringDecoder.decode("", ""))
                    .append(AnrReporter.describeStack(throwable.getStackTrace()))
                    .append(StringDecoder.decode("", "") + jsonStr)
                    .toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Resolves the label resource id to text; returns null when the package can't be found.
     */
    private String getAppName(Context context) {
        String str = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            str = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Must run for this class to receive crashes; the current default is saved first so crashes
     * that don't match can still reach it.
     */
    public final void register() {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * One frame per line, each followed by "\n". Only the top throwable's own frames are used, not
     * those of its causes, so match checks see only those frames.
     */
    private String stackTraceToString(Throwable throwable) {
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        int length = stackTraceElements.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; ++i)
            sb.append(stackTraceElements[i].toString() + "\n");
        return sb.toString();
    }

    // Crashes whose stack trace contains the match are recorded and uploaded;
    // all others go to the previously installed handler.
    private void handleException(String stackTraceService, String match, Throwable throwable, Thread thread) {
        // A matching crash is recorded and ends with the process being killed; the saved handler
        // is only reached when there is no match.
        if (stackTraceService.contains(match)) {
            // writeCrashLog reads lastThrowable, which uncaughtException set from this same
            // throwable.
            HashMap<String, Object> bundle = writeCrashLog();
            if (bundle != null && bundle.get(StringDecoder.decode("", "")) != null) {
                Message msg = Message.obtain();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode("", ""),
                        this.buildCrashReport(throwable, (String) bundle.get(StringDecoder.decode("", ""))));
                hashMap.put(StringDecoder.decode("", ""),
                        bundle.get(StringDecoder.decode("", "")));
                msg.obj = hashMap;
                msg.what = 101;
                // handleMessage is called directly, not posted, so the upload starts on the
                // crashing thread before the exit delay.
                this.handler.handleMessage(msg);
            }
            // Runs whether or not the log was written.
            this.exitAfterDelay(thread, throwable);
        } else if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }

    // Waits briefly so the report can be sent, then kills the process
    private void exitAfterDelay(Thread thread, Throwable throwable) {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Kills the whole process, not just the crashing thread, so nothing after this runs.
        Process.killProcess(Process.myPid());
    }
}
