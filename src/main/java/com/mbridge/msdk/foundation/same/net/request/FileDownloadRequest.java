/*
 * Downloads a URL into a file by way of a temporary file. downloadBody streams the response into
 * the temp file, reports progress, and stops on cancel. parseNetworkResponse then renames the temp
 * file onto the target, so the target is written only from a non-empty temp file. If the target
 * already matches the advertised length, it is moved to the temp path instead of being downloaded
 * again, and the later rename puts it back. The request uses method 0 and reports priority 1.
 */
package com.mbridge.msdk.foundation.same.net.request;

import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.same.net.BaseRequest2;
import com.mbridge.msdk.foundation.same.net.ProgressListener;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.HttpResponse;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.host.HeaderUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

public class FileDownloadRequest extends BaseRequest2<Void> {
    private static String TAG = StringDecoder.decode("", "");

    private File targetFile;
    private File tempFile;

    static {
        TAG = "";
    }
    @Override
    public final int getPriority() {
        return 1;
    }
    @Override
    public final byte[] downloadBody(HttpResponse response, ProgressListener listener) throws IOException {
        InputStream stream = null;
        String lengthValue = HeaderUtils.getEntryValue(response.getHeaders(), StringDecoder.decode("", ""));
        long written = 0L;
        // A missing or empty length header gives 0, while a non-numeric value makes Long.valueOf
        // throw NumberFormatException out of this method.
        long totalLength = !TextUtils.isEmpty(lengthValue) ? Long.valueOf(lengthValue) : 0L;
        if (totalLength <= 0L) {
            Logger2.warning(TAG, StringDecoder.decode("", ""));
        }

        // Reuse applies only when the length is known. For example, with a 5000-byte header and a
        // 5000-byte target, the file is moved and progress reports 5000 of 5000.
        if (totalLength > 0L && this.targetFile.length() == totalLength) {
            // Already complete: move it to the temp path, parsing moves it back
            this.targetFile.renameTo(this.tempFile);
            listener.onProgress(this, totalLength, totalLength);
            return null;
        } else {
            RandomAccessFile file = new RandomAccessFile(this.tempFile.getAbsolutePath(), StringDecoder.decode("", ""));
            // Truncating to zero discards bytes left from any earlier attempt, so every transfer
            // starts over from the beginning.
            file.setLength(0L);

            try {
                stream = response.getContent();
                // The stream is wrapped for decompression only when the header check passes and
                // the stream is not already gzip, which avoids decoding it twice.
                if (HeaderUtils.isSessionSet(response.getHeaders()) && !(stream instanceof GZIPInputStream)) {
                    stream = new GZIPInputStream(stream);
                }

                // The body is read in chunks of at most 6144 bytes. A 15000-byte body might arrive
                // as 6144, 6144 and 2712, with a progress call after each chunk carrying the
                // running total.
                byte[] buffer = new byte[6144];

                int read;
                do {
                    // At end of stream the method returns directly, and the finally block still
                    // closes both the stream and the file.
                    if ((read = stream.read(buffer)) == -1) {
                        return null;
                    }

                    file.write(buffer, 0, read);
                    written += (long) read;
                    // Cancellation is checked only after a chunk is written, so at least one chunk
                    // is read even for a request that was canceled earlier.
                    listener.onProgress(this, totalLength, written);
                } while (!this.isCanceled());

                // Only reached when the request was canceled mid-download
                listener.onCancel(this);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception closeError) {
                        Logger2.error(TAG, StringDecoder.decode("", ""));
                    }
                }

                // The file is closed even when closing the stream fails, because that failure is
                // caught and logged.
                file.close();
            }

            return null;
        }
    }

    @Override
    public final Response<Void> parseNetworkResponse(NetworkResponse response) {
        // A canceled request reports error type -2 before the temp file is looked at, so any
        // partial data stays at the temp path.
        if (this.isCanceled()) {
            return Response.error(new RequestError(-2, response));
        } else if (this.tempFile.canRead() && this.tempFile.length() > 0L) {
            if (this.tempFile.renameTo(this.targetFile)) {
                return Response.success((Void) null, response);
            } else {
                Logger2.warning(TAG, StringDecoder.decode("", ""));
                return Response.error(new RequestError(4, response));
            }
        } else {
            Logger2.warning(TAG, StringDecoder.decode("", ""));
            return Response.error(new RequestError(4, response));
        }
    }

    public FileDownloadRequest(File targetFile, String url) {
        super(0, url);
        this.targetFile = targetFile;
        // The temp file's path is derived from the target's path string by a helper.
        this.tempFile = new File(android.support.v4.media.e_2.e("", "", new StringBuilder().append(targetFile)));
    }
}
