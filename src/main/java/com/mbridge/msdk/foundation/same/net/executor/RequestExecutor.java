/*
 * Runs one request through an HTTP stack, returning a NetworkResponse for status 200 to 399 and
 * turning every failure into a RequestError with a numeric code. If the retry policy's count is
 * zero or below, or there is no policy, one attempt is made. Otherwise execute loops until it
 * succeeds, the request is canceled, or retryRequest rethrows. Each failed attempt goes to
 * retryRequest, which asks the policy's shouldRetry and compares the time since the first attempt
 * with the policy's timeout. The ProgressListener is passed to readContent and receives onRetry
 * and onCancel.
 */
package com.mbridge.msdk.foundation.same.net.executor;

import android.os.SystemClock;

import com.mbridge.msdk.foundation.same.net.BaseRequest2;
import com.mbridge.msdk.foundation.same.net.Network;
import com.mbridge.msdk.foundation.same.net.ProgressListener;
import com.mbridge.msdk.foundation.same.net.RetryPolicy;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.stack.HttpStack;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 请求执行类
 */
@SuppressWarnings("WeakerAccess")
public class RequestExecutor implements Network {
    /**
     * Called once per attempt to send the request and obtain the response.
     */
    private final HttpStack httpStack;
    /**
     * Passed to readContent and told about retries and cancellation, so it must be non-null for
     * those paths.
     */
    private final ProgressListener finisher;
    private static String tag;

    static {
        tag = codec.StringDecoder.decode("", "");
        tag = "";
    }

    public RequestExecutor(HttpStack httpStack, ProgressListener finisher) {
        this.httpStack = httpStack;
        this.finisher = finisher;
    }

    @Override
    public final NetworkResponse execute(BaseRequest2<?> request) throws RequestError {
        // A null request yields null rather than an exception, so callers must check for it.
        if (request == null) {
            return null;
        }
        // Retries are limited by the time spent since the first attempt
        long start = SystemClock.elapsedRealtime();
        // Without a policy the count is 0, which selects the single-attempt branch below.
        RetryPolicy retryPolicy = request.getRetryPolicy();
        int retryCount = retryPolicy != null ? retryPolicy.getRetryCount() : 0;
        if (retryCount <= 0) {
            // Cancellation is checked only once here: the request is finished, the listener is
            // told, and code -2 is thrown with no response.
            if (request.isCanceled()) {
                request.finish(codec.StringDecoder.decode("", ""));
                finisher.onCancel(request);
                throw new RequestError(-2, null);
            }
            HttpResponse response = null;
            byte[] content = null;
            try {
                // onStart runs before every attempt, including each retry in the loop below.
                request.onStart();
                response = httpStack.performRequest(request);
                int statusCode = response.getStatusCode();
                // The body is read before the status is judged, so an error status still has
                // content for the IOException handler to attach.
                content = request.readContent(response, finisher);
                long end = SystemClock.elapsedRealtime();
                // For example, 304 counts as success, while 404 throws below with response and
                // content already set.
                if (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= 399) {
                    return new NetworkResponse(statusCode, content, response.getHeaders());
                } else {
                    throw new IOException();
                }
            } catch (SocketTimeoutException e) {
                long end = SystemClock.elapsedRealtime();
                codec.StringDecoder.decode("", "");
                e.getMessage();
                throw new RequestError(10, null);
            } catch (ConnectTimeoutException e) {
                long end = SystemClock.elapsedRealtime();
                codec.StringDecoder.decode("", "");
                e.getMessage();
                throw new RequestError(3, null);
            } catch (ConnectException e) {
                long end = SystemClock.elapsedRealtime();
                codec.StringDecoder.decode("", "");
                e.getMessage();
                throw new RequestError(12, null);
            } catch (SSLProtocolException e) {
                long end = SystemClock.elapsedRealtime();
                codec.StringDecoder.decode("", "");
                e.getMessage();
                throw new RequestError(11, null);
            } catch (MalformedURLException e) {
                long end = SystemClock.elapsedRealtime();
                codec.StringDecoder.decode("", "");
                e.getMessage();
                throw new RequestError(4, null);
            } catch (UnknownHostException e) {
                long end = SystemClock.elapsedRealtime();
                codec.StringDecoder.decode("", "");
                e.getMessage();
                throw new RequestError(9, null);
            } catch (IOException e) {
                long end = SystemClock.elapsedRealtime();
                codec.StringDecoder.decode("", "");
                e.getMessage();
                // A null response means performRequest itself failed.
                if (response == null) {
                    throw new RequestError(14, null);
                }
                int statusCode = response.getStatusCode();
                // A null content means readContent failed or returned nothing.
                if (content == null) {
                    throw new RequestError(15, null);
                } else {
                    //  请求失败
                    NetworkResponse networkResponse = new NetworkResponse(statusCode, content, response.getHeaders());
                    // For example, 503 with a body gives code 7 carrying that response.
                    if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST && statusCode <= 499) {
                        // 存在异常
                        throw new RequestError(6, networkResponse);
                    } else if (statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR && statusCode <= 599) {
                        // 存在异常
                        throw new RequestError(7, networkResponse);
                    } else {
                        // Statuses outside 200 to 599, such as 1xx, end here with code 2.
                        throw new RequestError(2, networkResponse);
                    }
                }
            }
        } else {
            // Cancellation is checked again before every attempt; leaving the loop falls through
            // to the cancellation steps at the end.
            while (!request.isCanceled()) {
                // Reset each pass so a response from an earlier attempt cannot affect how this
                // failure is handled.
                HttpResponse response = null;
                byte[] content = null;
                try {
                    request.onStart();
                    response = httpStack.performRequest(request);
                    int statusCode = response.getStatusCode();
                    content = request.readContent(response, finisher);
                    long end = SystemClock.elapsedRealtime();
                    if (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= 399) {
                        return new NetworkResponse(statusCode, content, response.getHeaders());
                    } else {
                        throw new IOException();
                    }
                } catch (SocketTimeoutException e) {
                    long end = SystemClock.elapsedRealtime();
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                    // retryRequest either returns after onRetry, letting the loop try again, or
                    // throws the given error. Elapsed time is counted from the first attempt, not
                    // from this one.
                    retryRequest(request, new RequestError(10, null), end - start);
                } catch (ConnectTimeoutException e) {
                    long end = SystemClock.elapsedRealtime();
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                    retryRequest(request, new RequestError(3, null), end - start);
                } catch (ConnectException e) {
                    long end = SystemClock.elapsedRealtime();
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                    retryRequest(request, new RequestError(12, null), end - start);
                } catch (SSLProtocolException e) {
                    long end = SystemClock.elapsedRealtime();
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                    retryRequest(request, new RequestError(11, null), end - start);
                } catch (MalformedURLException e) {
                    long end = SystemClock.elapsedRealtime();
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                    retryRequest(request, new RequestError(4, null), end - start);
                } catch (UnknownHostException e) {
                    long end = SystemClock.elapsedRealtime();
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                    retryRequest(request, new RequestError(9, null), end - start);
                } catch (IOException e) {
                    long end = SystemClock.elapsedRealtime();
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                    // The continue is required: without it the code would read the status of a
                    // null response.
                    if (response == null) {
                        retryRequest(request, new RequestError(14, null), end - start);
                        continue;
                    }
                    int statusCode = response.getStatusCode();
                    if (content != null) {
                        //  请求失败
                        NetworkResponse networkResponse = new NetworkResponse(statusCode, content, response.getHeaders());
                        // In this branch, 4xx and other non-5xx statuses are passed to
                        // retryRequest without the response, so the error thrown when retries stop
                        // carries none. A 5xx status bypasses the policy and is thrown at once
                        // with its response.
                        if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST && statusCode <= 499) {
                            // 存在异常
                            retryRequest(request, new RequestError(6, null), end - start);
                        } else if (statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR && statusCode <= 599) {
                            // 存在异常
                            throw new RequestError(7, networkResponse);
                        } else {
                            retryRequest(request, new RequestError(2, null), end - start);
                        }
                    } else {
                        retryRequest(request, new RequestError(15, null), end - start);
                    }
                }
            }
        }
        // Only the retry loop reaches this point, after it sees cancellation; every path of the
        // single-attempt branch has already returned or thrown.
        request.finish(codec.StringDecoder.decode("", ""));
        finisher.onCancel(request);
        throw new RequestError(-2, null);
    }

    /**
     * 重试请求
     */
    private void retryRequest(BaseRequest2<?> request, RequestError error, long consumeTime) throws RequestError {
        // Missing arguments are reported with code 4, the same code used for a malformed URL.
        if (request == null || error == null) {
            throw new RequestError(4, null);
        }
        // Stays false when there is no policy or the policy throws, so the error is rethrown and
        // retries stop.
        boolean retry = false;
        try {
            RetryPolicy retryPolicy = request.getRetryPolicy();
            if (retryPolicy != null) {
                long timeout = retryPolicy.getTimeout();
                // For example, with a timeout of 5000 and consumeTime of 6200, retrying stops even
                // if shouldRetry returns true. The retry count is not consulted here.
                retry = retryPolicy.shouldRetry(error) && consumeTime < timeout;
            }
        } catch (Exception e) {
        }
        if (retry) {
            // Returning normally tells the caller's loop to check cancellation and try again.
            finisher.onRetry(request);
        } else {
            throw error;
        }
    }
}
