/*
 * Downloads a URL into memory in up to retryCount attempts, writes the bytes to a temporary file
 * and renames it into destDir. It returns a q3 on which the URL, the body bytes and a numeric
 * status are set through its a overloads. Each attempt opens an HttpURLConnection with the task's
 * timeouts, reads the whole body through readStream for 2xx or 3xx responses, and maps each kind
 * of failure to its own code. A failed save or rename overwrites the download status on the same
 * q3.
 */
package ads.mediation;

import android.text.TextUtils;

import com.ironsource.q3;
import com.ironsource.sdk.utils.IronSourceStorageUtils;
import com.ironsource.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.Callable;

public final class FileDownloadWorker implements Callable<q3> {
    /**
     * Tag passed to Logger.i for every message logged here.
     */
    public static String logTag = codec.StringDecoder.decode("", "");
    public final DownloadTask task;
    /**
     * Number of download attempts; the constructor sets 3.
     */
    public long retryCount;
    public final String destDir;

    public FileDownloadWorker(DownloadTask task, String destDir) {
        this.task = task;
        this.destDir = destDir;
        long RETRY_COUNT = 3;
        this.retryCount = RETRY_COUNT;
    }

    @Override
    public q3 call() {
        // With zero attempts the loop would not run and the result would stay null, so at least
        // one attempt is forced.
        if (this.retryCount == 0) {
            this.retryCount = 1;
        }

        q3 downloadResult = null;
        for (int i = 0; i < retryCount; i++) {
            HttpURLConnection httpConnection = null;
            InputStream inputStream = null;
            String urlToDownload = task.getUrl();
            int connectionTimeout = task.getConnectTimeout();
            int readTimeout = task.getReadTimeout();
            // A fresh q3 is made on each attempt, so the one returned reflects only the last
            // attempt.
            downloadResult = new q3();
            int statusCode;
            // An empty or null URL gives 1007 without any network call, and 1007 ends the loop
            // after this one pass.
            if (TextUtils.isEmpty(urlToDownload)) {
                statusCode = 1007;
                downloadResult.a(urlToDownload);
                downloadResult.a(statusCode);
            } else {
                // 1010 is the default, and it is kept when toURI throws URISyntaxException.
                statusCode = 1010;
                int responseCode = 0;

                try {
                    try {
                        URL url = new URL(urlToDownload);
                        // toURI is called only so that a URL which is not a valid URI fails here;
                        // its result is dropped.
                        url.toURI();
                        httpConnection = (HttpURLConnection) url.openConnection();
                        httpConnection.setRequestMethod(codec.StringDecoder.decode("", ""));
                        httpConnection.setConnectTimeout(connectionTimeout);
                        httpConnection.setReadTimeout(readTimeout);
                        httpConnection.connect();
                        responseCode = httpConnection.getResponseCode();
                        // Codes 200 to 399 count as success and the status becomes the HTTP code
                        // itself, e.g. 200, which DownloadDispatcher later turns into 1016; codes
                        // of 400 and up become 1011.
                        if (responseCode >= 200 && responseCode < 400) {
                            // Download was successful. Read input stream.
                            inputStream = httpConnection.getInputStream();
                            downloadResult.a(readStream(inputStream));
                            statusCode = responseCode;
                        } else {
                            Logger.i(logTag, codec.StringDecoder.decode("", "") + responseCode
                                    + codec.StringDecoder.decode("", "") + urlToDownload + codec.StringDecoder.decode("", "") + i);
                            statusCode = 1011;
                        }
                    } catch (MalformedURLException e) {
                        statusCode = 1004;
                    } catch (URISyntaxException e) {
                        // keeps the initial status
                    } catch (SocketTimeoutException e) {
                        statusCode = 1008;
                    } catch (FileNotFoundException e) {
                        statusCode = 1018;
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Logger.i(logTag, e.getMessage());
                        }
                        statusCode = 1009;
                    } catch (Error e) {
                        responseCode = 1019;
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Logger.i(logTag, e.getMessage());
                        }
                        statusCode = 1019;
                    }
                } catch (Throwable var13) {
                    // Runs only when a throwable escapes the inner catch blocks: it releases the
                    // stream and connection, sets responseCode rather than statusCode on the q3,
                    // and rethrows, so call ends without returning.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (httpConnection != null) {
                            httpConnection.disconnect();
                        }
                    } catch (Throwable var11) {
                        var11.printStackTrace();
                    }

                    downloadResult.a(urlToDownload);
                    downloadResult.a(responseCode);
                    throw var13;
                }

                // Errors while closing are only printed, so they never change statusCode.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Set after cleanup so that the attempt's outcome, not the close, decides the
                // status.
                downloadResult.a(urlToDownload);
                downloadResult.a(statusCode);
            }

            // retry only after a timeout or a failed read
            statusCode = downloadResult.b();
            // E.g. a timeout on attempt 1 (1008) loops again, while a 404 on attempt 2 (1011)
            // stops, so the default allows at most 3 attempts.
            if (statusCode != 1008 && statusCode != 1009) {
                break;
            }

        }

        String finalDestAssetPath;
        String tmpPath;
        // Saving happens only when a() on the last result is non-null; its value is what saveFile
        // writes.
        if (downloadResult != null && downloadResult.a() != null) {
            finalDestAssetPath = this.destDir + File.separator + this.task.getFile().getName();
            // The file is written under the temp directory with a prefixed copy of its name, and
            // renamed to destDir only after saveFile reports success.
            tmpPath = this.task.getTempDirectory() + File.separator + codec.StringDecoder.decode("", "") + this.task.getFile().getName();

            try {

                long resultSave = IronSourceStorageUtils.saveFile(downloadResult.a(), tmpPath);
                // A 0 from saveFile gives 1006 and a failed rename gives 1014; either overwrites
                // the HTTP code, so DownloadDispatcher no longer sees 200.
                if (resultSave != 0) {
                    boolean isRenameFileSucseeded = IronSourceStorageUtils.renameFile(tmpPath, finalDestAssetPath);
                    if (!isRenameFileSucseeded) {
                        downloadResult.a(1014);
                    }
                } else {
                    downloadResult.a(1006);
                }
            } catch (FileNotFoundException e) {
                // Save errors reuse the download codes 1018, 1009 and 1019, but at this point
                // nothing is retried.
                downloadResult.a(1018);
            } catch (Exception e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    String msg = e.getMessage();
                    Logger.i(logTag, msg);
                }

                downloadResult.a(1009);
            } catch (Error e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    String msg = e.getMessage();
                    Logger.i(logTag, msg);
                }

                downloadResult.a(1019);
            }
        }

        return downloadResult;
    }


    /**
     * Copies the stream into memory in chunks of up to 8192 bytes until read returns -1, then
     * returns all of the bytes; it does not close the stream, which call does during its cleanup.
     */
    public static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }
        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }
}
