/*
 * Static helpers for closing, copying and reading streams. closeStream ignores null and any
 * IOException on close. copyContent copies in 16 KiB chunks until the end of the stream, and one
 * overload fails once a byte limit is reached. readStream reads into a byte array until it is full
 * or the stream ends.
 */
package com.tp.adx.sdk.util;

import strings.StringDecoder;

import android.support.v4.media.e_2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Streams {

    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void copyContent(InputStream inputStream, OutputStream outputStream) throws IOException {
        if (inputStream == null || outputStream == null) {
            // Null streams are reported as an IOException, so callers handle them like any other
            // copy failure.
            throw new IOException(StringDecoder.decode("", ""));
        }
        byte[] b = new byte[16 * 1024];
        int i;
        while ((i = inputStream.read(b)) != -1) {
            outputStream.write(b, 0, i);
        }
    }

    public static void copyContent(InputStream inputStream, OutputStream outputStream, long size) throws IOException {
        if (inputStream == null || outputStream == null) {
            throw new IOException(StringDecoder.decode("", ""));
        }
        byte[] b = new byte[16 * 1024];
        long total = 0;
        int i;
        // The running total is checked before writing, so the chunk that reaches the limit is not
        // written. With a size of 20000 and full 16384-byte reads, the first chunk is written, and
        // the second brings the total to 32768 and throws. A stream of exactly size bytes also
        // throws.
        while ((i = inputStream.read(b)) != -1) {
            total += i;

            if (total >=size) {
                throw new IOException(e_2.e("", "", new StringBuilder(StringDecoder.decode("", "")).append(total).append(StringDecoder.decode("", "")).append(size)));
            }
            outputStream.write(b, 0, i);
        }
    }

    public static void readStream(InputStream inputStream, byte[] bArr) throws IOException {
        int len = bArr.length, off = 0;
        int read = 0;
        while (true) {
            // Each read asks only for the space left in the array. If the stream ends first, the
            // rest of the array is left unchanged, and the number of bytes read is not returned.
            read = inputStream.read(bArr, off, len);
            if (read == -1) {
                break;
            }
            off += read;
            len -= read;
            if (len <= 0) {
                break;
            }
        }
    }

}
