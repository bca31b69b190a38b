/*
 * Runs a low-priority thread that takes each request from networkQueue and tries to answer it from
 * the Cache. On a miss, an expired entry, or a cached entry that is rejected, the request moves to
 * cacheQueue, unless WaitingRequestManager parks it behind a matching request. A fresh hit is
 * parsed and posted through ResponseDelivery. A hit past softTtl is posted as intermediate and
 * then re-queued for a refresh. quit() sets a volatile flag and interrupts the blocking take() so
 * that the loop ends.
 */
package com.mbridge.msdk.e.network;

import java.util.concurrent.BlockingQueue;

import decoder.StringDecoder;

public final class NetworkDispatcher extends Thread {
   private final Cache cache;
   private final BlockingQueue<Request<?>> cacheQueue;
   private final ResponseDelivery delivery;
   private final BlockingQueue<Request<?>> networkQueue;
   /**
    * run() reads this flag after an interrupt to tell a requested shutdown from a stray interrupt.
    * It is volatile so that the write made by quit() on another thread is seen.
    */
   private volatile boolean quit = false;
   private final WaitingRequestManager waitingRequestManager;

   public NetworkDispatcher(BlockingQueue<Request<?>> networkQueue, BlockingQueue<Request<?>> cacheQueue, Cache cache, ResponseDelivery delivery) {
      this.networkQueue = networkQueue;
      this.cacheQueue = cacheQueue;
      this.cache = cache;
      this.delivery = delivery;
      this.waitingRequestManager = new WaitingRequestManager(this, this.cacheQueue, delivery);
   }

   /**
    * Static accessor that lets the anonymous Runnable in run() reach cacheQueue.
    */
   public static BlockingQueue getCacheQueue(NetworkDispatcher dispatcher) {
      return dispatcher.cacheQueue;
   }

   @Override
   public final void run() {
      // On Android, larger values mean lower priority, so this thread yields to foreground work.
      android.os.Process.setThreadPriority(10);
      // The cache is initialized on this thread before the first take().
      this.cache.initialize();

      while(true) {
         try {
            while(true) {
               final Request request = this.networkQueue.take();
               StringDecoder.decode("", "");
               // Stage 1 marks the request as being handled. The finally block sets stage 2 on
               // every path, including continue.
               request.setStage(1);

               try {
                  // Canceled requests finish here without a cache lookup.
                  if (request.isCanceled()) {
                     request.finish(StringDecoder.decode("", ""));
                     continue;
                  }

                  Cache.Entry entry = this.cache.get(request.getCacheKey());
                  if (entry == null) {
                     StringDecoder.decode("", "");
                     // A true return means the request was parked behind another one. Only a false
                     // return queues it.
                     if (!this.waitingRequestManager.maybeForwardToWaitingRequest(request)) {
                        this.cacheQueue.put(request);
                     }
                     continue;
                  }

                  long now = System.currentTimeMillis();
                  if (entry.isExpired(now)) {
                     StringDecoder.decode("", "");
                     // The expired entry stays on the request. The rejection paths below clear it
                     // instead.
                     request.setCacheEntry(entry);
                     if (!this.waitingRequestManager.maybeForwardToWaitingRequest(request)) {
                        this.cacheQueue.put(request);
                     }
                     continue;
                  }

                  StringDecoder.decode("", "");
                  // The cached bytes and headers are wrapped as a status-200 response, so the
                  // request's own parser handles them like fresh data.
                  RequestCallbacks response = request.parseNetworkResponse(new NetworkResponse(200, entry.data, false, 0L, entry.responseHeaders));
                  StringDecoder.decode("", "");
                  ResponseInterceptor interceptor = request.getInterceptor();
                  boolean condition;
                  if (interceptor != null) {
                     condition = interceptor.intercept(response, request);
                  } else {
                     condition = true;
                  }

                  // If the interceptor rejects the response, the entry is invalidated and cleared,
                  // and the request continues as if it were a miss.
                  if (!condition) {
                     StringDecoder.decode("", "");
                     this.cache.invalidate(request.getCacheKey(), true);
                     request.setCacheEntry((Cache.Entry)null);
                     if (!this.waitingRequestManager.maybeForwardToWaitingRequest(request)) {
                        this.cacheQueue.put(request);
                     }
                  } else {
                     StringDecoder.decode("", "");
                     if (!response.isSuccess()) {
                        StringDecoder.decode("", "");
                        this.cache.invalidate(request.getCacheKey(), true);
                        request.setCacheEntry((Cache.Entry)null);
                        if (!this.waitingRequestManager.maybeForwardToWaitingRequest(request)) {
                           this.cacheQueue.put(request);
                        }
                     } else {
                        // Example: with softTtl 1000 and now 1500, condition is true and a refresh
                        // follows. With now 900, the response is delivered as final.
                        if (entry.softTtl < now) {
                           condition = true;
                        } else {
                           condition = false;
                        }

                        if (!condition) {
                           this.delivery.postResponse(request, response);
                        } else {
                           // entry needs a refresh: deliver the cached response as intermediate first
                           StringDecoder.decode("", "");
                           request.setCacheEntry(entry);
                           response.intermediate = true;
                           if (!this.waitingRequestManager.maybeForwardToWaitingRequest(request)) {
                              // This Runnable runs after delivery, so the caller gets the cached
                              // result before the refresh request is queued. On interrupt, it
                              // restores the thread's interrupt flag.
                              this.delivery.postResponse(request, response, new Runnable() {
                                 @Override
                                 public final void run() {
                                    try {
                                       NetworkDispatcher.getCacheQueue(NetworkDispatcher.this).put(request);
                                    } catch (InterruptedException e) {
                                       Thread.currentThread().interrupt();
                                    }

                                 }
                              });
                           } else {
                              // The request is parked, so only the intermediate response is
                              // delivered, with no re-queue.
                              this.delivery.postResponse(request, response);
                           }
                        }
                     }
                  }
               } finally {
                  request.setStage(2);
               }
            }
         } catch (InterruptedException e) {
            // An interrupt caused by quit() ends the thread with the interrupt flag restored. Any
            // other interrupt is logged and the loop resumes.
            if (this.quit) {
               Thread.currentThread().interrupt();
               return;
            }

            Log2.error(StringDecoder.decode("", ""));
         }
      }
   }

   /** A request ended: twins parked behind it may go on. */
   final void onRequestFinished(Request<?> request) {
      this.waitingRequestManager.onRequestFinished(request);
   }

   public final void quit() {
      // The flag must be set before interrupt(), so that the catch in run() sees it as true.
      this.quit = true;
      interrupt();
   }
}
