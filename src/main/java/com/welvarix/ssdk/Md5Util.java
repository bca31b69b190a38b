/*
 * Hashes the file at the application's sourceDir with MD5 in 8 KB chunks and renders the 16-byte
 * digest as 32 lowercase hex characters. refresh does the work on the calling thread. getState and
 * getResult may be read from other threads, which is why both fields are volatile.
 */
package com.welvarix.ssdk;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** The MD5 of the app's installed package file, worked out on refresh. State: 0 not yet, 1 done, -1 failed. */
public final class Md5Util {
    private static Md5Util instance;
    private final Context context;
    private volatile int state;
    private volatile String result = "";

    private Md5Util(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context wins, and later contexts are ignored.
     */
    public static synchronized Md5Util getInstance(Context context) {
        if (instance == null) instance = new Md5Util(context);
        return instance;
    }

    public void refresh() {
        try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            result = hex.toString();
            // state is written after result, so a reader that sees 1 also sees the finished hex
            // string.
            state = 1;
        } catch (Throwable e) {
            // On failure result keeps its previous value, which is empty before any success.
            state = -1;
        }
    }

    public int getState() {
        return state;
    }

    public String getResult() {
        return result;
    }
}
