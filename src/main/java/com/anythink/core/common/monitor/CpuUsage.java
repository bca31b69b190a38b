/*
 * Estimates this process's CPU usage as a whole percentage from one line of a file whose path puts
 * the process id between two decoded parts. Each call reads fields 13 and 14 of that line and
 * compares their sum and the uptime clock with the values kept from the previous call. It then
 * stores the new values for the next call. Because that state is static, all callers share one
 * sampling window, so each call measures only the time since whichever call came before it.
 */
package com.anythink.core.common.monitor;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class CpuUsage {
    /**
     * Set when the class loads, so the first sample's elapsed time is counted from that moment.
     */
    private static long lastSampleTime = SystemClock.uptimeMillis();
    /**
     * Starts at 0, so the first sample's difference is the whole cumulative sum of the two fields.
     */
    private static long lastTotalTime;

    private static final File statFile =
            new File(com.anythink.core.common.device.ActionNameCodec.decode(codec.StringDecoder.decode("", "")) + android.os.Process.myPid()
                    + com.anythink.core.common.device.ActionNameCodec.decode(codec.StringDecoder.decode("", "")));

    private static final int MAX_PERCENT = 100;

    public static int getCpuUsage() {
        FileInputStream is = null;
        InputStreamReader stream = null;
        BufferedReader bufferedReader = null;
        try {
            is = new FileInputStream(statFile);
            stream = new InputStreamReader(is);
            bufferedReader = new BufferedReader(stream);
            String line = bufferedReader.readLine();

            // Fields are split on single spaces and indexed from zero; a line with fewer than 15
            // fields throws and ends in the 0 return below.
            String cpus[] = line.split(" ");
            long totalDiffTime = Long.parseLong(cpus[13]) + Long.parseLong(cpus[14]);
            totalDiffTime = totalDiffTime - lastTotalTime;

            long currentSampleTime = SystemClock.uptimeMillis();
            // Elapsed milliseconds scaled into the same units as the field difference, e.g. 2000
            // ms gives 2000 / 1000 * 100 = 200.
            float realCpuTime = (currentSampleTime - lastSampleTime) / ((float) 1000) * MAX_PERCENT;
            lastTotalTime = Long.parseLong(cpus[13]) + Long.parseLong(cpus[14]);
            lastSampleTime = currentSampleTime;

            // time used since the last sample, relative to the elapsed time, per processor
            float percent = totalDiffTime / realCpuTime * MAX_PERCENT / Runtime.getRuntime().availableProcessors();
            // Example: a difference of 100 over 200 units on 4 processors gives 100 / 200 * 100 /
            // 4 = 12.5, truncated to 12.
            return (int) percent;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            //close all streams
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

                if (stream != null) {
                    stream.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (Throwable ignore) {

            }
        }

        // Reached only when reading or parsing failed, so 0 also means "no measurement".
        return 0;
    }
}
