/*
 * Reads a whole InputStream into a byte array through a pooled output stream and a scratch buffer
 * borrowed from the pool. The finally block closes the input and returns the buffer even when
 * reading fails.
 */
package com.mbridge.msdk.net.http;

import com.mbridge.msdk.e.network.Log2;
import com.mbridge.msdk.e.network.RequestError;

import decoder.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

final class StreamUtils {

    /**
     * Reads the contents of InputStream into a byte[].
     */
    public static byte[] readInputStream(InputStream inputStream, int initialSize, ByteArrayPool pool) throws IOException {
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(pool, initialSize);
        byte[] buffer = null;
        try {
            buffer = pool.getBuffer(1024);
            int byteCount = 0;
            // Each read fills at most the buffer, and only the first byteCount bytes are copied,
            // so a short final read adds no stale bytes.
            while ((byteCount = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, byteCount);
            }
            return bytes.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    // A failed close is only logged, so the bytes already read are still returned.
                    Log2.log(StringDecoder.decode("", ""));
                }
            }
            pool.returnBuffer(buffer);
            bytes.close();
        }
    }

    public static final class CacheEntry {

        private final String key;

        private final RequestError response;

        private CacheEntry(String key, RequestError response) {
            this.key = key;
            this.response = response;
        }
    }
}
