/*
 * Holds one process-wide ThreadPoolExecutor, created on the first getPool call from configured
 * sizes and returned on every later call. Sizes come from config, with built-in defaults. If
 * construction throws, a pool sized from the processor count is built instead. The queue is
 * unbounded in both cases.
 */
package com.mbridge.msdk.foundation.same.threadpool;

import com.mbridge.msdk.MBridgeConstans;
import codec.StringDecoder;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder {
    private static volatile ThreadPoolExecutor sharedPool;

    /**
     * Returns the configured value only when it is positive; zero, a negative value or a failed
     * lookup yields defValue. For example, a stored -1 for the core size gives 10.
     */
    private static int readConfigInt(int defValue, String key) {
        try {
            int value = ConfigManager.getInstance().getInt(key, defValue);
            if (value > 0) {
                return value;
            }
            return defValue;
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.info(StringDecoder.decode("", ""), e.getMessage());
            }
            return defValue;
        }
    }

    public static ThreadPoolExecutor getPool() {
        if (sharedPool == null) {
            int coreSize = readConfigInt(10, StringDecoder.decode("", ""));
            int maxSize = readConfigInt(50, StringDecoder.decode("", ""));
            int keepAlive = readConfigInt(5, StringDecoder.decode("", ""));
            // Raising max to core avoids the IllegalArgumentException the constructor throws when
            // max is below core; for example, core 20 with max 8 becomes max 20.
            if (maxSize < coreSize) {
                maxSize = coreSize;
            }
            try {
                if (MBridgeConstans.DEBUG) {
                    Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + coreSize + StringDecoder.decode("", "") + maxSize + StringDecoder.decode("", "") + keepAlive);
                }
                // The deque is unbounded, so the pool never grows past coreSize (10 by default)
                // and maxSize has no effect; further tasks wait in the queue.
                sharedPool = new ThreadPoolExecutor(coreSize, maxSize, (long) keepAlive, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
                    @Override
                    public final Thread newThread(Runnable r) {
                        Thread t = new Thread(r);
                        t.setName(StringDecoder.decode("", ""));
                        return t;
                    }
                }, new ThreadPoolExecutor.DiscardPolicy());
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.debugException(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
                }
            }
        }
        // Still null only if the construction above threw; this builds a fixed pool of 2 ×
        // processors + 1 threads, for example 9 on 4 cores.
        if (sharedPool == null) {
            int delegateSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
            sharedPool = new ThreadPoolExecutor(delegateSize, delegateSize, 5, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setName(StringDecoder.decode("", ""));
                    return t;
                }
            }, new ThreadPoolExecutor.DiscardPolicy());
        }
        // Runs on every call. It requires a positive keep-alive, which readConfigInt guarantees
        // for the configured value and which is 5 in the fallback; it lets idle core threads end
        // after that many seconds.
        sharedPool.allowCoreThreadTimeOut(true);
        return sharedPool;
    }
}
