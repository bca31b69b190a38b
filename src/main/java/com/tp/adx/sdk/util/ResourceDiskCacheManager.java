/*
 * Stores downloaded resources in DiskLruCache instances under the app's file save directory and
 * reads them back by name. Files are grouped by an integer type: type 1 maps to the primary
 * subdirectory and every other value to the secondary one. One DiskLruCache per type is opened
 * lazily by the first save or read for that type and kept in a concurrent map for reuse.
 * getInstance supplies one process-wide manager that holds the application context.
 */
package com.tp.adx.sdk.util;

import strings.StringDecoder;

import android.content.Context;
import android.support.v4.media.g_2;
import android.text.TextUtils;

import com.tp.ads.adx.AdxConstants;
import com.tp.common.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceDiskCacheManager {
    /**
     * Created once by the synchronized getInstance; the context passed to later calls is ignored.
     */
    public static ResourceDiskCacheManager instance;

    public File cacheRootDir;

    public static String primaryDirectory = StringDecoder.decode("", "");

    public static String secondaryDirectory = StringDecoder.decode("", "");

    static {
        // Both names are built once at class load from AdxConstants.RESOURCE_HEAD and are later
        // resolved against cacheRootDir.
        primaryDirectory = g_2.i(new StringBuilder(), AdxConstants.RESOURCE_HEAD, "", "");
        secondaryDirectory = g_2.i(new StringBuilder(), AdxConstants.RESOURCE_HEAD, "", "");
    }

    public Context appContext;

    /**
     * Keyed by file type and filled on first use by saveNetworkInputStreamToFile or
     * getFileInputStream.
     */
    public ConcurrentHashMap<Integer, DiskLruCache> diskCaches = new ConcurrentHashMap<>();

    public ResourceDiskCacheManager(Context context) {
        // Keeping the application context lets the long-lived singleton avoid holding a
        // shorter-lived context.
        this.appContext = context.getApplicationContext();
        cacheRootDir = FileUtil.getFileSaveFile(appContext);
    }

    public static synchronized ResourceDiskCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceDiskCacheManager(context);
        }
        return instance;
    }

    /*+
     * to see download file  if exist
     */
    public boolean isExistFile(int fileType, String fileName) {
        // A null or empty name answers false without touching the disk.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Checks the filesystem directly rather than asking the DiskLruCache.
        String filePath = getSaveDirectory(fileType) + File.separator + fileName + StringDecoder.decode("", "");
        File file = new File(filePath);
        return file.exists();
    }

    public String getSaveDirectory(int fileType) {
        // Any type other than 1, including 0 or negative values, selects the secondary directory;
        // for example, getSaveDirectory(2) returns the absolute path of
        // cacheRootDir/secondaryDirectory.
        String targetPath = fileType == 1 ? ResourceDiskCacheManager.primaryDirectory : ResourceDiskCacheManager.secondaryDirectory;

        File targetFile = new File(cacheRootDir, targetPath);
        return targetFile.getAbsolutePath();
    }

    /*+
     * write resource to cache
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public boolean saveNetworkInputStreamToFile(int fileType, String fileName, InputStream inputStream) {
        if (fileName == null || inputStream == null){
            return false;
        }

        String targetPath = getSaveDirectory(fileType);
        if(TextUtils.isEmpty(targetPath)){
            return false;
        }

        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            // The mkdirs result is not checked; the null check after opening the cache is what
            // makes the method fail.
            targetFile.mkdirs();
        }

        DiskLruCache diskLruCache = diskCaches.get(fileType);
        if(diskLruCache == null){
            try {
                // Opened with one value per entry, which is read and written at index 0, and a
                // size limit of 104857600 bytes (100 MiB).
                diskLruCache = DiskLruCache.open(targetFile, 1, 1, 104857600L);
                diskCaches.put(fileType, diskLruCache);
            } catch (Throwable e) {
                StringDecoder.decode("", "");
                e.printStackTrace();
            }
        }

        if (diskLruCache == null) {
            return false;
        }

        DiskLruCache.Snapshot snapShot;
        DiskLruCache.Editor editor = null;
        OutputStream os = null;

        try {
            try {
                // An existing entry counts as success without reading inputStream; the snapshot's
                // stream is opened only to be closed.
                snapShot = diskLruCache.get(fileName);
                if(snapShot != null){
                    InputStream ios = snapShot.getInputStream(0);
                    ios.close();
                    return true;
                }
                editor = diskLruCache.edit(fileName);
                // A null editor is also reported as success, with nothing written.
                if (editor == null) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            try {
                os = editor.newOutputStream(0);
                // Copies in 2048-byte chunks until the end of the stream; the entry is committed
                // under fileName only after the whole stream has been copied.
                byte[] bArr = new byte[2048];
                int read;
                while ((read = inputStream.read(bArr)) != -1) {
                    os.write(bArr, 0, read);
                }
                editor.commit();
                os.close();
                return true;
            } catch (Exception e) {
                // Any failure while writing aborts the edit so the incomplete value is discarded,
                // and false is returned.
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }
        } finally {
            // Runs on every path, so os is closed a second time after a successful write;
            // IOException from this close is ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public FileInputStream getFileInputStream(int fileType, String fileName) {
        String targetPath;
        FileInputStream inputStream = null;
        targetPath = getSaveDirectory(fileType);

        if(TextUtils.isEmpty(targetPath)){
            return inputStream;
        }

        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }

        DiskLruCache diskLruCache = diskCaches.get(fileType);
        if(diskLruCache == null){
            try {
                diskLruCache = DiskLruCache.open(targetFile, 1, 1, 104857600L);
                diskCaches.put(fileType, diskLruCache);
            } catch (Throwable e) {
                StringDecoder.decode("", "");
                e.printStackTrace();
            }
        }

        if (diskLruCache == null) {
            return inputStream;
        }
        try {
            DiskLruCache.Snapshot snapShot = diskLruCache.get(fileName);
            if (snapShot != null) {
                InputStream is = snapShot.getInputStream(0);
                if (is != null) {
                    // The value stream at index 0 is returned open, and the caller must close it.
                    inputStream = (FileInputStream) is;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
