package com.anythink.core.common.res;

import android.content.Context;

import com.anythink.core.common.device.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Folders of the SDK's downloaded files, one per resource type (1 resource, 3 image, 4 video, ...). */
public final class CacheDirProvider {
    private static volatile CacheDirProvider instance;
    private final Context context;

    private CacheDirProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static CacheDirProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDirProvider.class) {
                if (instance == null) {
                    instance = new CacheDirProvider(context);
                }
            }
        }
        return instance;
    }

    /** Creates the folders of the common types. */
    public void init() {
        for (int type : new int[] {1, 3, 4}) {
            String dir = getDir(type);
            if (dir != null) {
                new File(dir).mkdirs();
            }
        }
    }

    /** Deletes the parts of files whose writing was interrupted. */
    public static void cleanUp() {
        CacheDirProvider provider = instance;
        if (provider == null) {
            return;
        }
        for (int type : new int[] {1, 3, 4}) {
            String dir = provider.getDir(type);
            File[] files = dir == null ? null : new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().endsWith(".tmp")) {
                    files[i].delete();
                }
            }
        }
    }

    /** The folder of {@code type}, or null without storage. */
    public String getDir(int type) {
        File root = context == null ? null : StorageUtils.getCacheDir(context);
        return root == null ? null : new File(root, "res_" + type).getAbsolutePath();
    }

    public String getFilePath(int type, String name) {
        String dir = getDir(type);
        return dir == null ? null : new File(dir, name).getAbsolutePath();
    }

    /** The path of a file that is present, else null. */
    public String getPath(int type, String name) {
        String path = getFilePath(type, name);
        return path != null && new File(path).exists() ? path : null;
    }

    public FileInputStream openFile(int type, String name) {
        String path = getPath(type, name);
        try {
            return path == null ? null : new FileInputStream(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes {@code in} to the file {@code name} of {@code type}; false when it could not be written. */
    public boolean saveFile(int type, String name, InputStream in) {
        String path = getFilePath(type, name);
        if (path == null || in == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File temp = new File(path + "." + Thread.currentThread().getId() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            temp.delete();
            return false;
        }
        return temp.renameTo(file);
    }
}
