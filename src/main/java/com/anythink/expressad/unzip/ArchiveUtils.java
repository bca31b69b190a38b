/*
 * Wraps ZipExtractor to unpack an archive and adds a recursive delete for files or directory
 * trees. Both operations sit behind a lazily created singleton, and every member is private.
 */
package com.anythink.expressad.unzip;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 解压工具类
 */
public class ArchiveUtils {

    private static volatile ArchiveUtils instance;

    private ArchiveUtils() {
    }

    private static ArchiveUtils getInstance() {

        // The double-checked lock creates one instance at most; the volatile field lets other
        // threads see it only after construction completes.
        if (instance == null) {
            synchronized (ArchiveUtils.class) {
                if (instance == null) {
                    instance = new ArchiveUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 根据ZIP解压文件到指定的文件
     *
     * @param originPath zip的路径
     * @param outPath    解压到的路径
     * @throws IOException 路径为空时抛出
     */
    private static void extractZip(String originPath, String outPath) throws IOException {
        if (TextUtils.isEmpty(originPath) || TextUtils.isEmpty(outPath)) {
            // Null or empty paths fail here. The int code from unzip is not checked, so extraction
            // failures raise nothing.
            throw new IOException(codec.StringDecoder.decode("", ""));
        }
        new ZipExtractor();
        ZipExtractor.unzip(originPath, outPath);
    }

    /**
     * 删除文件夹或者文件的方法
     */
    private void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            File[] files = file.listFiles();
            // Children are deleted before their directory because File.delete removes a directory
            // only when it is empty.
            int size = files.length;
            for (int i = 0; i < size; i++) {
                deleteRecursively(new File(files[i].getAbsolutePath()));
            }
            file.delete();
        }
    }

}
