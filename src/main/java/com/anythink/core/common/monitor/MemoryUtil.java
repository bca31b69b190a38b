package com.anythink.core.common.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryUtil {
    public static int getMemTotalMb() {
        return readMemInfoMb(1);
    }

    // value on the given line of the file, divided by 1024
    private static int readMemInfoMb(int inIndex) {
        BufferedReader localBufferedReader = null;
        FileReader localFileReader = null;
        try {
            localFileReader = new FileReader(com.anythink.core.common.device.ActionNameCodec.decode(codec.StringDecoder.decode("", "")));

            localBufferedReader = new BufferedReader(localFileReader, 8192);
            String memLineInfo = "";
            int index = 0;
            // Reads inIndex lines, so memLineInfo ends as the inIndex-th line counting from 1; if
            // the file is shorter, readLine yields null and split throws into the catch.
            while (index < inIndex) {
                memLineInfo = localBufferedReader.readLine();
                index++;
            }
            String[] arrayOfString = memLineInfo.split(codec.StringDecoder.decode("", ""));
            // Example: a second token of 8000000 gives 8000000 / 1024 = 7812 (truncated).
            return (int) (Long.valueOf(arrayOfString[1]) / 1024);
        } catch (Throwable e) {

        } finally {
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            } catch (IOException localIOException) {
            }
            try {
                if (localFileReader != null) {
                    localFileReader.close();
                }
            } catch (IOException localIOException) {
            }
        }
        // Any open, read or parse failure ends here, so callers cannot tell a failure from a true
        // 0.
        return 0;
    }

    public static int getMemAvailableMb() {
        return readMemInfoMb(3);
    }

    public static int getJvmTotalMemoryMb(ActivityManager activityManager) {
        try {
            ActivityManager.MemoryInfo ramInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(ramInfo);

            // The result comes only from Runtime.totalMemory, in bytes; e.g. 268435456 / 1024 /
            // 1024 = 256.
            long totalMemorySize = Runtime.getRuntime().totalMemory() / 1024 / 1024;
            return (int) totalMemorySize;
        } catch (Throwable e) {
            return 0;
        }
    }

    private static int getMemoryClassMb(Context context, ActivityManager activityManager) {
        int memory = activityManager.getMemoryClass();

        // FLAG_LARGE_HEAP chooses between the two ActivityManager limits.
        boolean isLargeHeap = (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        if (isLargeHeap) {
            memory = activityManager.getLargeMemoryClass();
        }
        return memory;
    }
}
