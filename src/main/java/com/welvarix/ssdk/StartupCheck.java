/*
 * Decides whether the SDK may start in the current process by comparing that process's name with
 * the package name plus a suffix.
 */
package com.welvarix.ssdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/** The SDK starts only in the app's own process (package name + the given suffix; "" = the main process). */
public final class StartupCheck {
    public static boolean check(Context context, String processSuffix) {
        if (context == null) return false;
        String name = processName(context);
        // An unknown process name counts as a pass, so start is allowed when the name cannot be
        // found. A null suffix acts like "": for package a.b and suffix ":x", only process a.b:x
        // passes.
        return name == null || name.equals(context.getPackageName() + (processSuffix == null ? "" : processSuffix));
    }

    private static String processName(Context context) {
        // From API 28 the name comes straight from Application; older versions scan the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) return info.processName;
        }
        return null;
    }
}
