/*
 * Base type for reports sent over the socket channel: subclasses supply type, priority and body,
 * and choose through getCategory which device and request data they read. submit wraps the request
 * in a SendTask bound to the shared ReportSender and hands it to the TaskScheduler; when that send
 * fails, SendTask calls onReport, which does nothing here.
 */
package com.anythink.core.common.report;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import codec.StringDecoder;

import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.request.RequestDataBuilder;

import org.json.JSONObject;

public abstract class ReportRequest {

    public static final int TYPE_INIT = 1;
    public static final int TYPE_REPORT = 3;
    public static final int TYPE_CLICK = 4;
    public static final int TYPE_LOAD = 2;
    public static final int TYPE_SHOW = 2;
    private final int kind = 0;
    public int errorCode;
    public String errorMessage;

    public final void setError(int code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
    }

    public abstract int getType();

    public abstract int getPriority();

    public abstract byte[] getBody();

    public abstract boolean isCompressed();

    public int getCategory() {
        return 0;
    }

    /**
     * Both builders are keyed by getCategory, so a subclass that overrides it changes which data
     * both objects hold.
     */
    public final JSONObject getHeaderJson() {
        return RequestDataBuilder.getDeviceInfo(getCategory());
    }

    public final JSONObject getExtraJson() {
        return RequestDataBuilder.getRequestData(getCategory());
    }

    // gzip-compresses the text; null for null or empty input
    public static byte[] gzip(String log) {

        byte[] body = null;

        if (null == log || log.length() == 0) {
            return body;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // If writing fails, whatever already reached the stream is returned, possibly an empty
        // array, rather than null.
        try {

            Object objGzip = new GZIPOutputStream((OutputStream) byteArrayOutputStream);

            byte[] logByte = log.getBytes(StringDecoder.decode("", ""));

            ((GZIPOutputStream) objGzip).write(logByte);
            ((GZIPOutputStream) objGzip).close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read only after close, because GZIPOutputStream writes its trailer on close; bytes taken
        // earlier would be incomplete.
        body = byteArrayOutputStream.toByteArray();

        return body;
    }

    public final void submit(ResultCallback callback) {
        ReportSender sender = ReportSender.getInstance();
        SendTask task = new SendTask(sender, this, callback);
        // Each submit creates a new SendTask, and all of them share the one ReportSender socket.
        TaskScheduler.getInstance().runSafely(task, 3);
    }

    public void onReport(String body, String extra, String ip, int port) {
    }

    public interface ResultCallback {
        void onSuccess(Object obj);

        void onFailure(Throwable o);
    }
}
