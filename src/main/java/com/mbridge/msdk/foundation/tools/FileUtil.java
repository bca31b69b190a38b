/*
 * Reads whole files as UTF-8 text, writes byte arrays and creates missing parent directories. It
 * also empties directories resolved by DirectoryManager. Errors become "" or false instead of
 * exceptions. Both clean-ups delete files only and leave the directory tree in place. The temp
 * directory loses every file, and the resource directory loses files last modified more than seven
 * days ago.
 */
package com.mbridge.msdk.foundation.tools;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File reading, writing and the clean-up of the SDK's temp and resource directories. */
public final class FileUtil {
    /** Resource files older than this are removed by {@link #cleanUp()}. */
    public static final long RESOURCE_MAX_AGE_MS = 7L * 24 * 3600 * 1000;

    private FileUtil() {
    }

    public static String readText(File file) {
        try {
            // A missing path or a directory gives "" rather than an error.
            if (file == null || !file.isFile()) return "";
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean writeBytes(File file, byte[] data, boolean append) {
        if (file == null || data == null) return false;
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if it fails, opening the stream fails and the
        // method returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes the files below {@code path}; the directories themselves stay. */
    public static void deleteDir(String path) {
        if (TextUtils.isEmpty(path)) return;
        deleteFiles(new File(path), 0);
    }

    /**
     * olderThan 0 means delete every file; otherwise it is a millisecond cutoff for lastModified.
     * A null listing (not a directory, or unreadable) ends the recursion.
     */
    private static void deleteFiles(File dir, long olderThan) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) deleteFiles(f, olderThan);
            else if (olderThan == 0 || f.lastModified() < olderThan) f.delete();
        }
    }

    public static void clearTemp() {
        deleteDir(DirectoryManager.getPath(DirectoryType.DATA_TEMP));
    }

    public static void cleanUp() {
        String path = DirectoryManager.getPath(DirectoryType.RESOURCE);
        // The cutoff is now minus 604,800,000 ms, so a file modified 8 days ago is deleted and one
        // modified 6 days ago is kept.
        if (!TextUtils.isEmpty(path)) deleteFiles(new File(path), System.currentTimeMillis() - RESOURCE_MAX_AGE_MS);
    }
}
