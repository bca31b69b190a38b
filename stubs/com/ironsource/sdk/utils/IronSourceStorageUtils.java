package com.ironsource.sdk.utils;

import com.ironsource.q6;

import java.io.File;
import java.io.FileOutputStream;

/** Stand-in for the ironSource SDK's storage helpers: paths under the cache root, kept inside it. */
public final class IronSourceStorageUtils {
    public static String buildAbsolutePathToDirInCache(String root, String path) {
        return path == null || path.isEmpty() ? root : root + File.separator + path;
    }

    /** Refuses a file outside the root (e.g. through ".."). */
    public static void ensurePathSafety(q6 file, String root) throws Exception {
        if (!file.getCanonicalPath().startsWith(new File(root).getCanonicalPath())) {
            throw new Exception("path outside the cache: " + file);
        }
    }

    public static String makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() : null;
    }

    public static long saveFile(byte[] bytes, String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return bytes.length;
    }

    public static boolean renameFile(String from, String to) {
        File target = new File(to);
        target.delete();
        return new File(from).renameTo(target);
    }
}
