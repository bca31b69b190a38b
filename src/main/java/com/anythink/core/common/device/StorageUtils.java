/*
 * Picks a writable directory for SDK files and measures disk usage. getCacheDir tries three
 * locations in order. First comes the app's external files dir, then a package-named folder on
 * shared external storage when a storage permission is granted and more than 30 MB is free, and
 * last the internal files dir. Writability is proven by creating and removing a random
 * subdirectory. getPathSize sums file sizes recursively.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public final class StorageUtils {
    /**
     * Every path ends in a directory: if both external attempts fail, the internal files dir is
     * returned without a probe.
     */
    public static File getCacheDir(Context context) {
        File appCacheDir = null;
        File externalFilesDir = null;
        try {
            externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                appCacheDir = createWritableDir(externalFilesDir);
                if (appCacheDir != null) {
                    return appCacheDir;
                }
            }
        } catch (Throwable ignore) {
        }

        // The probe's mkdirs creates the package folder itself, which stays even when the space
        // check then rejects it.
        if (appCacheDir == null
                && hasStoragePermission(context)) {
            String cacheDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName();
            File cacheDir = new File(cacheDirPath);
            appCacheDir = createWritableDir(cacheDir);
            if (!hasEnoughSpace())
                appCacheDir = null;
        }

        // Fall back to internal storage
        if (appCacheDir == null) {
            String cacheDirPath = context.getFilesDir().getAbsoluteFile().getAbsolutePath();
            File cacheDir = new File(cacheDirPath);
            appCacheDir = cacheDir;
        }

        return appCacheDir;
    }

    /**
     * Returns false on a null context or when the package manager throws; a permission is never
     * reported as granted by default.
     */
    private static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean granted = false;
        try {
            granted = context.getPackageManager().checkPermission(
                    codec.StringDecoder.decode("",
                            ""),
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return granted;
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return codec.StringDecoder.decode("",
                "").equals(state);
    }

    /**
     * The threshold is 30 × 1024 × 1024 = 31,457,280 bytes and must be strictly exceeded. For
     * example, 10,000 free blocks of 4096 bytes give 40,960,000, which passes.
     */
    private static boolean hasEnoughSpace() {
        long availableSpace = getAvailableExternalBytes();
        return availableSpace > 1024 * 1024 * 30;
    }

    /**
     * Returns 0 when the storage state differs from the decoded expected state or when StatFs
     * fails, which makes hasEnoughSpace false.
     */
    private static long getAvailableExternalBytes() {
        long size = 0;
        String state = Environment.getExternalStorageState();
        if (codec.StringDecoder.decode("",
                "").equals(state)) {
            try {
                File file = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(file.getPath());
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                // Both factors are long here, so the product does not overflow int on large
                // volumes.
                size = availableBlocks * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } catch (Error err) {
                return 0;
            }
        }
        return size;
    }

    // Returns the directory if a test subdirectory can be created in it, otherwise null
    private static File createWritableDir(File externalFilesDirRoot) {
        File appCacheDir = null;
        // A random UUID name keeps the probe from colliding with real content. A leftover of the
        // same name is deleted first; delete does nothing on a non-empty directory, and mkdirs
        // then reports failure.
        String cacheDirPath = UUID.randomUUID() + "";
        File cacheDir = new File(externalFilesDirRoot, cacheDirPath);
        if (cacheDir.exists()) {
            cacheDir.delete();
        }
        boolean mkdir = cacheDir.mkdirs();
        if (mkdir) {
            cacheDir.delete();
            // The root is returned, not the probe, which has just been removed.
            appCacheDir = externalFilesDirRoot.getAbsoluteFile();
        }
        return appCacheDir;
    }

    /**
     * Returns 0 for an empty path, a missing path, or any error while walking; a failure deep in
     * the tree discards the partial total.
     */
    public static long getPathSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File rootFile = new File(path);
        if (!rootFile.exists()) {
            return 0;
        }
        long pathSize = 0;
        try {
            if (rootFile.isDirectory()) {
                pathSize = StorageUtils.computeDirSize(rootFile);
            } else {
                pathSize = StorageUtils.computeFileSize(rootFile);
            }
        } catch (Throwable ignore) {

        }
        return pathSize;
    }

    private static long computeDirSize(File rootFile) {
        long totalSize = 0;
        File[] files = rootFile.listFiles();
        // listFiles returns null for unreadable directories or on I/O errors; such a directory
        // counts as 0.
        if (files == null) {
            return 0;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                totalSize += computeDirSize(files[i]);
            } else {
                totalSize += computeFileSize(files[i]);
            }
        }
        return totalSize;
    }

    // Creates the file when missing and reports its size as 0
    private static long computeFileSize(File file) {
        FileInputStream fis = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
                return 0;
            }
            fis = new FileInputStream(file);
            // available() is used as the file length, since a freshly opened stream has read
            // nothing yet.
            return fis.available();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private static String toHashString(String str) {
        return DigestUtil.digest(str);
    }

}
