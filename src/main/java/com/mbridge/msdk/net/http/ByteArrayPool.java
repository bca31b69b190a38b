/*
 * Keeps returned byte arrays in a list sorted by length and hands out the smallest one that is at
 * least as large as the request. Once the total held passes the limit, the smallest held buffers
 * are dropped first.
 */
package com.mbridge.msdk.net.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reuses byte buffers up to a total size, so reading answers doesn't churn memory. */
public final class ByteArrayPool {
    private final List<byte[]> buffers = new ArrayList<>();
    private final int sizeLimit;
    private int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * The scan runs in ascending length, so the first fit is the smallest fit: with 512 and 2048
     * held, asking for 600 takes the 2048 one, and asking for 4096 allocates a fresh array.
     */
    public synchronized byte[] getBuffer(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuffer(byte[] buf) {
        // Null buffers, and any buffer larger than the whole limit, are not kept.
        if (buf == null || buf.length > sizeLimit) return;
        buffers.add(buf);
        // Sorting keeps getBuffer's first match the smallest fit and puts the smallest arrays
        // first in line for eviction.
        Collections.sort(buffers, (a, b) -> a.length - b.length);
        currentSize += buf.length;
        while (currentSize > sizeLimit) currentSize -= buffers.remove(0).length;
    }
}
