/*
 * Reads LF-terminated lines from a file stream through an 8192-byte buffer, decoding each line
 * with the given charset. pos and limit mark the unread window of buf. readLine scans that window,
 * and when a line runs past it, the method copies the pieces into a growable stream across
 * refills. Reads and close lock on the stream, and close nulls buf, so later reads fail with
 * IOException.
 */
package app.identity;

import codec.StringDecoder;

import com.tp.common.DiskLruCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final InputStream in;
    public final Charset charset;
    public byte[] buf;
    public int pos;
    public int limit;

    public LineReader(FileInputStream inputStream, Charset charset) {
        if (charset == null)
            throw new NullPointerException();
        // The charset must equal DiskLruCacheUtil.a; any other value gets
        // IllegalArgumentException.
        if (!charset.equals(DiskLruCacheUtil.a))
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        this.in = inputStream;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    public void close() throws IOException {
        synchronized (this.in) {
            // A null buf marks the reader as closed, so a second close does nothing.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    /**
     * Reads the next line ending in LF, without the LF and a CR right before it.
     * I/O errors are rethrown undeclared.
     */
    public String readLine() {
        try {
            synchronized (this.in) {
                if (this.buf == null)
                    throw new IOException(StringDecoder.decode("", ""));
                // Refills only when the window is empty; a read of -1 means end of stream and
                // raises EOFException.
                if (this.pos >= this.limit) {
                    int c = this.in.read(this.buf, 0, this.buf.length);
                    if (c == -1)
                        throw new EOFException();
                    this.pos = 0;
                    this.limit = c;
                }
                int i;
                for (i = this.pos; i != this.limit; i++) {
                    if (this.buf[i] == 10) {
                        // Example: the window holds "ab\r\n" from pos 0. LF is found at 3 and byte
                        // 2 is CR, so j is 2, "ab" is returned and pos becomes 4. The i != pos
                        // test keeps the check inside the window.
                        int j = (i != this.pos && this.buf[i - 1] == 13) ? (i - 1) : i;
                        String str1 = new String(this.buf, this.pos, j - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return str1;
                    }
                }
                // The line continues past the buffer: collect it across refills.
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.limit - this.pos + 80) {

                    public String toString() {
                        int length = this.count;
                        // This strips a CR that ended one buffer when the LF began the next: for
                        // "ab\r" then "\n", out holds "ab\r" and "ab" is returned.
                        if (length > 0 && this.buf[length - 1] == 13)
                            length--;
                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException unsupportedEncodingException) {
                            throw new AssertionError(unsupportedEncodingException);
                        }
                    }
                };
                while (true) {
                    out.write(this.buf, this.pos, this.limit - this.pos);
                    // Setting limit to -1 marks the copied bytes as consumed, so if read throws,
                    // the next call refills instead of copying them again.
                    this.limit = -1;
                    i = this.in.read(this.buf, 0, this.buf.length);
                    // Input that ends without an LF raises EOFException, and the bytes collected
                    // for that line are not returned.
                    if (i == -1)
                        throw new EOFException();
                    this.pos = 0;
                    this.limit = i;
                    for (i = this.pos; i != this.limit; i++) {
                        if (this.buf[i] == 10) {
                            if (i != this.pos)
                                out.write(this.buf, this.pos, i - this.pos);
                            this.pos = i + 1;
                            String str = out.toString();
                            return str;
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
