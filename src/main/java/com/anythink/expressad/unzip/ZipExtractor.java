/*
 * Extracts every entry of a zip file into a directory through java.util.zip.ZipFile and reports
 * the outcome as an int code instead of throwing. Before anything is written, each entry's name
 * and canonical target path are checked. The first entry that fails stops the run with code 2, and
 * files already written stay in place. Directory entries become mkdirs calls; file entries get
 * their parent directories created, then are copied in 1024-byte chunks. writeStreamToFile does a
 * similar copy from a ZipInputStream using BUFFER_SIZE.
 */
package com.anythink.expressad.unzip;

import android.support.v4.media.e_2;
import android.support.v4.media.f_2;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * @des 解压包提取文件的基础类
 */
public final class ZipExtractor {
    // 缓存空间
    private static final int BUFFER_SIZE = 1024 * 4;
    private static final String defaultValue = codec.StringDecoder.decode("", "");

    /**
     * @param zipPath 要解压的目标文件
     * @param outPath 指定解压目录,如果directory不存在,可以自动创建
     * @return 0 成功, 1 文件不存在, 2 条目不合规范, 3 读写出错, -1 参数为空
     */
    public static int unzip(String zipPath, String outPath) {
        // Only null is rejected here; empty strings continue.
        if (zipPath == null || outPath == null) return -1;
        // When outPath lacks the expected ending it is rebuilt, and the rebuilt value is used both
        // to build entry paths and for the prefix check below.
        if (!outPath.endsWith(codec.StringDecoder.decode("", ""))) {
            outPath = e_2.e(""
                    , ""
                    , f_2.j(outPath));
        }
        // 解压过程依赖的变量
        InputStream in = null;
        FileOutputStream out = null;
        File zipFile = new File(zipPath);
        // A missing archive returns 1 before anything is opened.
        if (!zipFile.exists()) {
            return 1;
        }
        try {
            // 打开zip文件
            ZipFile zipArchive = new ZipFile(zipFile);
            // 遍历压缩包中的所有文件
            for (Enumeration<?> entries = zipArchive.entries(); entries.hasMoreElements(); ) {
                // 获取一个zip里面的文件元素
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                if (null == zipEntry) {
                    return 2;
                }
                // 获取文件名称
                String fileName = zipEntry.getName();
                // 当前文件是否不合规范
                if (TextUtils.isEmpty(fileName) || fileName.startsWith(codec.StringDecoder.decode("", "")) || fileName.startsWith(codec.StringDecoder.decode("", ""))) {
                    return 2;
                }
                // 创建文件路径
                File absoluteUnzipFile = new File(outPath + fileName);
                String absoluteUnzipFilePath = "";
                try {
                    // getCanonicalPath resolves relative segments; if it throws, the path stays
                    // empty and the next check returns 2.
                    absoluteUnzipFilePath = absoluteUnzipFile.getCanonicalPath();
                } catch (IOException e) {
                }
                // 当前文件是否不合规范
                if (TextUtils.isEmpty(absoluteUnzipFilePath) || absoluteUnzipFilePath.startsWith(codec.StringDecoder.decode("", "")) || absoluteUnzipFilePath.startsWith(codec.StringDecoder.decode("", "")) || !absoluteUnzipFilePath.startsWith(outPath)) {
                    return 2;
                }
                // 当文件为一个目录的时候，在目标目录中创建一个完全相同的目录结构
                if (zipEntry.isDirectory()) {
                    absoluteUnzipFile.mkdirs();
                } else {
                    //如果当前文件的父目录不存在,创建他的父亲
                    if (!absoluteUnzipFile.getParentFile().exists()) {
                        absoluteUnzipFile.getParentFile().mkdirs();
                    }
                    // 文件解析路径
                    out = new FileOutputStream(absoluteUnzipFile);
                    // 获取缓存流对象
                    in = zipArchive.getInputStream(zipEntry);
                    // 准备从缓存流中读数据
                    byte[] buffer = new byte[1024];
                    int index = -1;
                    // 读取数据,-1表示读完
                    while ((index = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, index);
                        out.flush();
                    }
                    // Both streams are closed for each entry; if an IOException interrupts a copy,
                    // the finally block closes whatever the variables still hold.
                    in.close();
                    out.close();
                }
            }
            zipArchive.close();
            // 0 is returned only after every entry has been processed.
            return 0;
        } catch (IOException e) {
            e.getMessage();

            // Any IOException while opening, reading or writing maps to 3, and its message is
            // dropped.
            return 3;
        } finally {
            // 关闭读写流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }

        }
    }


    /**
     * 将in写到指定的文件
     *
     * @param in
     * @param absoluteFilePath
     * @throws IOException
     */
    private static void writeStreamToFile(ZipInputStream in, String absoluteFilePath)
            throws IOException {
        // 创建文件对象
        File absoluteFile;
        // 定义文件输出流
        OutputStream outStream = null;
        absoluteFile = new File(absoluteFilePath);
        if (!absoluteFile.getParentFile().exists()) {
            absoluteFile.getParentFile().mkdirs();
        }
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(absoluteFile));
            // 将inputstream流写到文件输出流中，即实现了将输入文件写到解压目录下
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            // ZipInputStream.read returns -1 at the end of the current entry, so only that entry
            // is copied.
            while ((len = in.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            // The failure is rethrown as a new IOException with the original as its cause.
            throw new IOException(e);
        } finally {
            // 关闭文件输出流
            if (outStream != null) {
                // Closing the buffered stream flushes any remaining bytes; an exception from close
                // propagates to the caller.
                outStream.close();
            }
        }
    }
}
