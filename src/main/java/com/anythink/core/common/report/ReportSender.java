/*
 * Keeps one shared TCP socket and writes each report as a framed packet: a seven-byte header of
 * two fixed bytes, the request type and the big-endian body length, followed by the body. Host and
 * port come from the app's stored config on each connect. send connects lazily, and SendTask then
 * reads one status byte through readStatus; the static accessors let SendTask reach these private
 * members. closeSocket discards the socket so the next send builds a new one.
 */
package com.anythink.core.common.report;

import codec.StringDecoder;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.task.TaskScheduler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

public final class ReportSender {

    private static ReportSender instance;
    private final int flags = 0;
    /**
     * Fixed prefix of every packet: bytes 0 and 1 are constants, byte 2 is the type, bytes 3 to 6
     * the body length.
     */
    private final int headerSize = 7;
    private final int version = 1;
    private final String token = "";
    /**
     * Reused between sends and only ever grown, never shrunk.
     */
    public byte[] buffer = null;
    public byte[] readBuffer = new byte[1];
    private String host;
    private int port;
    private Socket socket;

    private ReportSender() {
    }

    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    public static int readStatus(ReportSender sender) throws IOException {
        return sender.readByte();
    }

    public static String getHost(ReportSender sender) {
        return sender.host;
    }

    public static int getPort(ReportSender sender) {
        return sender.port;
    }

    public static void sendSync(ReportSender sender, ReportRequest request) throws IOException {
        sender.send(request);
    }

    public static void closeSocket(ReportSender sender) {
        synchronized (sender) {
            try {
                if (sender.socket != null) {
                    sender.socket.close();
                    sender.socket = null;
                }
            } catch (Exception e) {
            }
        }
    }

    private void close() {

        synchronized (this) {
            try {
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } catch (Exception e) {
            }
        }
    }

    private void connect() throws IOException {

        synchronized (this) {
            if (this.socket == null) {
                this.socket = new Socket();
                // Reads block at most 60 seconds; a timeout raises SocketTimeoutException from
                // readByte.
                this.socket.setSoTimeout(60 * 1000);
            }

            AdConfig adConfig = ConfigStore.getInstance(SdkManager.getInstance().getAppContext()).getConfig(SdkManager.getInstance().getAppId());
            // If no config is stored the socket stays unconnected, and the write in send then
            // throws because a Socket gives no output stream before it connects.
            if (adConfig != null) {
                this.host = adConfig.getSdkName();
                this.port = adConfig.getMaxCount();
                SocketAddress socketAddress = new InetSocketAddress(this.host, this.port);
                this.socket.connect(socketAddress, 30 * 1000);
            }
        }

    }

    private boolean isConnected() {
        return this.socket != null && this.socket.isConnected() && !this.socket.isClosed();
    }

    // reads one status byte from the server
    private synchronized int readByte() throws IOException {

        byte[] buf = this.readBuffer;
        // End of stream becomes a SocketException, so SendTask treats a closed connection like any
        // other socket error and retries once.
        if (this.socket.getInputStream().read(buf, 0, 1) == -1) {
            throw new SocketException(StringDecoder.decode("", ""));
        }
        // The byte is signed, so a status of 0xFF comes back as -1.
        int n = this.readBuffer[0];
        this.readBuffer[0] = 0;
        return n;
    }

    private void sendAsync(ReportRequest reportRequest, ReportRequest.ResultCallback resultCallback) {
        TaskScheduler.getInstance().runSafely(new SendTask(this, reportRequest, resultCallback), 3);
    }

    private void send(ReportRequest request) throws IOException {

        synchronized (this) {
            // After closeSocket the field is null, so this reconnects on a brand-new Socket.
            if (this.socket == null || !this.socket.isConnected() || this.socket.isClosed()) {
                this.connect();
            }

            byte[] body = request.getBody();

            if (body == null) {
                return;
            }

            int size = body.length;
            if (body.length == 0) {
                return;
            }

            // For a 300-byte body the packet is 307 bytes and the length bytes are 0, 0, 1, 44.
            int packetSize = headerSize + size;
            if (buffer == null || buffer.length < packetSize) {
                buffer = new byte[packetSize];
            }
            buffer[0] = 0;
            buffer[1] = 3;
            // type request.getType
            //
            buffer[2] = (byte) request.getType();
            // body length, big-endian
            //
            buffer[3] = (byte) (0xFF & size >>> 24);
            buffer[4] = (byte) (0xFF & size >>> 16);
            buffer[5] = (byte) (0xFF & size >>> 8);
            buffer[6] = (byte) (0xFF & size >>> 0);

            // data
            //
            System.arraycopy(body, 0, buffer, headerSize, body.length);

            OutputStream outputStream = this.socket.getOutputStream();
            // Only packetSize bytes are written, so leftover bytes from an earlier, longer packet
            // in the reused buffer are never sent.
            outputStream.write(buffer, 0, packetSize);
            outputStream.flush();
        }
    }
}
