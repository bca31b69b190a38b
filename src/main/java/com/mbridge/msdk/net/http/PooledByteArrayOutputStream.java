/*
 * Grows like ByteArrayOutputStream, but each larger buffer comes from the pool and the old one
 * goes back to it. close() is what returns the last buffer.
 */
package com.mbridge.msdk.net.http;

import java.io.ByteArrayOutputStream;

/** A byte output stream whose buffers come from (and go back to) a {@link ByteArrayPool}. */
public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // At least 256 bytes are requested, so a size of 0 or a negative size still gets a usable
        // buffer.
        this.buf = pool.getBuffer(Math.max(size, 256));
    }

    private void expand(int extra) {
        if (count + extra <= buf.length) return;
        // Asks for double the needed size: with 300 bytes written and 100 more arriving, an
        // 800-byte buffer is requested.
        byte[] bigger = pool.getBuffer((count + extra) * 2);
        System.arraycopy(buf, 0, bigger, 0, count);
        pool.returnBuffer(buf);
        buf = bigger;
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        expand(len);
        super.write(b, off, len);
    }

    @Override
    public synchronized void write(int b) {
        expand(1);
        super.write(b);
    }

    @Override
    public void close() {
        pool.returnBuffer(buf);
        // Swaps in a fresh array so that this stream stops writing into the buffer now handed to
        // the pool.
        buf = new byte[0];
    }
}
