/*
 * Collects one unit's upload settings in a mutable object that ConfigBuilder fills field by field.
 * The builder creates its ServiceConfig up front and each setter writes straight into it, so
 * setters can be called in any order. A field that is never set keeps its Java default, except
 * limit.
 */
package com.mbridge.msdk.cache2;

import com.mbridge.msdk.foundation.same.report.ReportDecorator;
import com.mbridge.msdk.foundation.same.report.ReportHandler;

/** How a unit's event queue uploads: where, how (HTTP 0 / TCP 1), batch and cache limits, retries, filters. */
public final class ServiceConfig {
    public QueueSettings queueSettings;
    public RetryPolicy retryPolicy;
    public RequestParams params;
    public int poolSize;
    public int mode;
    public EventFilter eventFilter;
    /**
     * Stays -1 until setMaxCacheCount is called; every other numeric field starts at 0.
     */
    public int limit = -1;
    public int batchSize;
    public int maxRetries;
    public Object extraInfo;
    public long expireMs;
    public int timeoutMs;

    private ServiceConfig() {
    }

    public static final class ConfigBuilder {
        /**
         * build returns this same instance on every call, so a setter called after build still
         * changes the config already handed out.
         */
        private final ServiceConfig config = new ServiceConfig();

        public ConfigBuilder setHandler(ReportHandler handler) {
            // The handler is stored as the retry policy, so it is the part that reads each
            // upload's response.
            config.retryPolicy = handler;
            return this;
        }

        public ConfigBuilder setDecorator(ReportDecorator decorator) {
            // The decorator is stored as the queue settings, the part that builds each upload's
            // request parameters.
            config.queueSettings = decorator;
            return this;
        }

        public ConfigBuilder setHeaders(Object headers) {
            config.extraInfo = headers;
            return this;
        }

        /** Transport 1 = TCP, otherwise HTTP, with its target. */
        public ConfigBuilder setTransport(int mode, RequestParams params) {
            config.mode = mode;
            config.params = params;
            return this;
        }

        public ConfigBuilder setExpireMs(long expireMs) {
            config.expireMs = expireMs;
            return this;
        }

        public ConfigBuilder setBatchSize(int batchSize) {
            config.batchSize = batchSize;
            return this;
        }

        public ConfigBuilder setMaxCacheCount(int count) {
            config.limit = count;
            return this;
        }

        public ConfigBuilder setTimeoutMs(int timeoutMs) {
            config.timeoutMs = timeoutMs;
            return this;
        }

        public ConfigBuilder setRetryCount(int retries) {
            config.maxRetries = retries;
            return this;
        }

        public ServiceConfig build() {
            return config;
        }
    }
}
