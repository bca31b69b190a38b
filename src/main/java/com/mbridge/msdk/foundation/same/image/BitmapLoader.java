/*
 * Loads bitmaps for URLs from an in-memory LRU cache, from a file saved per URL, or by
 * downloading, and reports results to ImageLoadListener callbacks. When ImageConfig reports the
 * feature disabled, the lookup and load methods defer to DiskImageCache and the clear and remove
 * methods do nothing. Requests for the same URL are merged in the callbacks map: the first starts
 * one download task and later listeners are appended to its list. Results return on a main-looper
 * Handler, as messages from enqueueLoad tasks or as runnables posted by notifySuccess and
 * notifyFailure. The map entry is removed once the queued listeners have been called.
 */
package com.mbridge.msdk.foundation.same.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.cache.LruMemoryCache;
import com.mbridge.msdk.foundation.same.cache.MemoryCache;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.threadpool.TaskDispatcher;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PathUtils;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.SdkConfig;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import strings.StringDecoder;

public final class BitmapLoader {
   private static BitmapLoader instance;
   private MemoryCache<String, Bitmap> memoryCache;
   private TaskDispatcher diskCache;
   /**
    * A key present here means a download for it was started and not yet reported; startDownload,
    * notifySuccess and notifyFailure lock this map while using it.
    */
   private LinkedHashMap<String, List<ImageLoadListener>> callbacks = new LinkedHashMap<>();
   private Handler handler = new Handler(Looper.getMainLooper()) {
      // 1: download finished, 2: download failed
      @Override
      public final void handleMessage(Message msg) {
         try {
            int what = msg.what;
            if (what == 1) {
               String url = msg.getData().getString(StringDecoder.decode("", ""));
               // The success message carries the saved file path. The bitmap is decoded on the
               // main thread, cached, and passed to each listener queued for the URL, even if
               // decoding returned null.
               Bitmap bitmap = BitmapDecoder.decodeFile(msg.getData().getString(StringDecoder.decode("", "")));
               BitmapLoader.this.putBitmap(url, bitmap);
               // Listeners are found by the request id stored in the bundle, so they are reached
               // only if it equals the key enqueueLoad used. After clearAll the lookup returns
               // null and no one is told.
               LinkedList<ImageLoadListener> listeners = (LinkedList<ImageLoadListener>) BitmapLoader.getCallbacks(BitmapLoader.this).get(url);
               if (listeners != null) {
                  for (ImageLoadListener listener : listeners) {
                     if (listener != null) {
                        listener.onSuccessLoad(bitmap, url);
                     }
                  }
               }

               // Removing the key lets the next request for this URL start a fresh download.
               BitmapLoader.getCallbacks(BitmapLoader.this).remove(url);
            } else if (what == 2) {
               String url = msg.getData().getString(StringDecoder.decode("", ""));
               String error = msg.getData().getString(StringDecoder.decode("", ""));
               LinkedList<ImageLoadListener> listeners = (LinkedList<ImageLoadListener>) BitmapLoader.getCallbacks(BitmapLoader.this).get(url);
               if (listeners != null) {
                  for (ImageLoadListener listener : listeners) {
                     if (listener != null) {
                        listener.onFailedLoad(error, url);
                     }
                  }
               }

               BitmapLoader.getCallbacks(BitmapLoader.this).remove(url);
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

      }
   };

   /**
    * Static accessors the anonymous callback and runnable classes use to reach the private map and
    * handler.
    */
   public static LinkedHashMap getCallbacks(BitmapLoader loader) {
      return loader.callbacks;
   }

   public static Handler getHandler(BitmapLoader loader) {
      return loader.handler;
   }

   public final boolean isCached(String url) {
      if (StringUtils.isEmpty(url)) {
         return false;
      } else if (ImageConfig.isDisabled()) {
         return DiskImageCache.Instance.get().contains(url);
      } else {
         String fileName = PathUtils.getSavePath(url);
         File file = new File(fileName);
         if (this.getFromMemory(url) != null) {
            return true;
         } else {
            // A file of one byte or less counts as not cached.
            return file.exists() && file.isFile() && file.length() > 1L;
         }
      }
   }

   private BitmapLoader(Context context) {
      this.diskCache = new TaskDispatcher(context);
      // The config value read by getRetryInterval is used here as a divisor of the heap limit. It
      // falls back to 10 when there is no config or the value is zero or negative.
      SdkConfig config = ConfigCache.getInstance().getConfig(SdkController.getInstance().getAppId());
      int num = 10;
      if (config != null) {
         num = config.getRetryInterval();
      }

      if (num <= 0) {
         num = 10;
      }

      // Example: with a 256 MB heap limit and divisor 10, the cache gets 268435456 / 10 = 26843545
      // as its capacity. Math.min keeps the long within int range before the cast.
      int maxMemory = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / num);
      this.memoryCache = new LruMemoryCache(maxMemory);
   }

   private Bitmap getFromMemory(String url) {
      return this.memoryCache.getValue(url);
   }

   /**
    * Not synchronized. The context from the first call is the one kept, and later contexts are
    * ignored.
    */
   public static BitmapLoader getInstance(Context context) {
      if (instance == null) {
         instance = new BitmapLoader(context);
      }

      return instance;
   }

   public final Bitmap getBitmap(String url) {
      if (StringUtils.isEmpty(url)) {
         return null;
      } else if (ImageConfig.isDisabled()) {
         return DiskImageCache.Instance.get().getBitmap(url);
      } else {
         String fileName = PathUtils.getSavePath(url);
         File file = new File(fileName);
         // Memory wins over disk, and a decoded disk file is put into memory so the next call
         // skips decoding. Returns null when the file is missing or cannot be decoded.
         Bitmap fromMem = this.getFromMemory(url);
         if (fromMem != null) {
            return this.getFromMemory(url);
         } else {
            if (file.exists()) {
               Bitmap bitmap = BitmapDecoder.decodeFile(fileName);
               if (bitmap != null) {
                  this.putBitmap(url, bitmap);
                  return bitmap;
               }
            }

            return null;
         }
      }
   }

   public final void putBitmap(String url, Bitmap bitmap) {
      // Never replaces a bitmap already cached for the URL, and ignores null bitmaps.
      if (this.getFromMemory(url) == null && bitmap != null) {
         this.memoryCache.putValue(url, bitmap);
      }

   }

   /**
    * Merges requests for the same URL. The first caller creates the listener list and submits one
    * ImageTask to the TaskDispatcher; later callers are only appended, and a listener already in
    * the list is not added twice.
    */
   private void enqueueLoad(String imgUrl, final String url, String path, boolean cached, boolean isMMA, ImageLoadListener listener) {
      if (!this.callbacks.containsKey(url)) {
         LinkedList<ImageLoadListener> list = new LinkedList<>();
         list.add(listener);
         this.callbacks.put(url, list);
         ImageTask.Callback callback = new ImageTask.Callback() {
            @Override
            public final void onSuccess(String requestId, String saveFilePath) {
               // Both callbacks hand the result to the main thread as a message whose what value
               // selects the branch in handleMessage.
               Message msg = BitmapLoader.this.getHandler(BitmapLoader.this).obtainMessage();
               msg.what = 1;
               Bundle bundle = new Bundle();
               bundle.putString(StringDecoder.decode("", ""), requestId);
               bundle.putString(StringDecoder.decode("", ""), saveFilePath);
               msg.setData(bundle);
               BitmapLoader.this.getHandler(BitmapLoader.this).sendMessage(msg);
            }

            @Override
            public final void onFailure(String requestId, String msg) {
               Message message = BitmapLoader.this.getHandler(BitmapLoader.this).obtainMessage();
               message.what = 2;
               Bundle bundle = new Bundle();
               bundle.putString(StringDecoder.decode("", ""), requestId);
               bundle.putString(StringDecoder.decode("", ""), msg);
               message.setData(bundle);
               BitmapLoader.this.getHandler(BitmapLoader.this).sendMessage(message);
            }
         };
         ImageTask task = new ImageTask(imgUrl, url, path);
         // cached tells the task whether a file already exists at path. The callers set it to true
         // when the file exists but failed to decode.
         task.setFileExists(cached);
         task.setCallback(callback);
         this.diskCache.submit(task);
      } else {
         List<ImageLoadListener> list = this.callbacks.get(url);
         if (list != null && !list.contains(listener)) {
            list.add(listener);
         }
      }

   }

   public final void clearAll() {
      if (!ImageConfig.isDisabled()) {
         // Because pending listeners are dropped too, downloads still in flight finish without
         // notifying anyone.
         this.memoryCache.evictAll();
         if (this.callbacks != null) {
            this.callbacks.clear();
         }

      }
   }

   public final void clearMemory() {
      if (!ImageConfig.isDisabled()) {
         if (this.memoryCache != null) {
            this.memoryCache.evictAll();
         }

      }
   }

   public static void clearInstanceMemory() {
      if (!ImageConfig.isDisabled()) {
         // Requires getInstance to have created the instance first; otherwise this dereferences
         // null.
         instance.clearMemory();
      }
   }

   public final void removeBitmap(String url) {
      if (!ImageConfig.isDisabled()) {
         try {
            // Errors are only logged as warnings, so a failed removal never reaches the caller.
            if (this.memoryCache != null && this.memoryCache.keys().contains(url)) {
               this.memoryCache.removeKey(url);
            }
         } catch (Throwable e) {
            Logger2.warn(StringDecoder.decode("", ""), e.getMessage());
         }

      }
   }

   public final void loadBitmap(final String url, final ImageLoadListener listener) {
      if (ImageConfig.isDisabled()) {
         DiskImageCache.Instance.get().load(url, null, listener);
      } else {
         // If the URL or the save path is empty, both branches below do nothing and the listener
         // is never called.
         final String savePath = PathUtils.getSavePath(url);
         if (ImageConfig.isAsync()) {
            if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(url) && !StringUtils.isEmpty(savePath)) {
               if (ImageConfig.isDisabled()) {
                  DiskImageCache.Instance.get().load(url, null, listener);
               } else {
                  final BitmapTransformer transformer = null;
                  // Asynchronous path: runs on the ImageConfig executor and reads straight from
                  // disk without consulting or filling the memory cache. It reports through
                  // notifySuccess or notifyFailure on the main thread.
                  Runnable loadTask = new Runnable() {
                     @Override
                     public final void run() {
                        if ((new File(savePath)).exists()) {
                           Bitmap bitmap = BitmapDecoder.decodeFile(savePath);
                           if (bitmap != null && !bitmap.isRecycled()) {
                              if (transformer != null) {
                                 try {
                                    Bitmap transformed = transformer.transform(bitmap);
                                    if (transformed != null) {
                                       BitmapLoader.notifySuccess(BitmapLoader.this, url, transformed, listener);
                                    } else {
                                       BitmapLoader.notifyFailure(BitmapLoader.this, url, StringDecoder.decode("", ""), listener);
                                    }
                                 } catch (Exception e) {
                                    BitmapLoader.notifyFailure(BitmapLoader.this, url, StringDecoder.decode("", ""), listener);
                                 }
                              } else {
                                 BitmapLoader.notifySuccess(BitmapLoader.this, url, bitmap, listener);
                              }
                           } else {
                              // The file exists but did not decode, so the download starts with
                              // cached set to true; a missing file below passes false.
                              startDownload(BitmapLoader.this, url, url, savePath, true, false, listener, transformer);
                           }
                        } else {
                           startDownload(BitmapLoader.this, url, url, savePath, false, false, listener, transformer);
                        }

                     }
                  };
                  ImageConfig.getExecutor().execute(loadTask);
               }
            }
         } else if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(url) && !StringUtils.isEmpty(savePath)) {
            if (ImageConfig.isDisabled()) {
               DiskImageCache.Instance.get().load(url, null, listener);
            } else {
               File file = new File(savePath);
               Bitmap memoryBitmap = this.getFromMemory(url);
               // Synchronous path: a memory or disk hit calls the listener directly on the calling
               // thread. Only a miss or an undecodable file goes through enqueueLoad.
               if (memoryBitmap != null && !memoryBitmap.isRecycled()) {
                  listener.onSuccessLoad(memoryBitmap, url);
               } else if (file.exists()) {
                  Bitmap bitmap = BitmapDecoder.decodeFile(savePath);
                  if (bitmap != null && !bitmap.isRecycled()) {
                     this.putBitmap(url, bitmap);
                     listener.onSuccessLoad(bitmap, url);
                  } else {
                     this.enqueueLoad(url, url, savePath, true, false, listener);
                  }
               } else {
                  this.enqueueLoad(url, url, savePath, false, false, listener);
               }
            }
         }

      }
   }

   /**
    * Posts to the main thread and calls the given listener first. That listener is then removed
    * from the URL's pending list so it is not called twice, every other queued listener gets the
    * same bitmap, and the entry is dropped. With a null listener nothing is posted, so queued
    * listeners and the map entry stay.
    */
   public static void notifySuccess(final BitmapLoader loader, final String url, final Bitmap bitmap, final ImageLoadListener listener) {
      if (MBridgeConstans.DEBUG) {
         Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      }

      if (listener != null) {
         loader.handler.post(new Runnable() {
            @Override
            public final void run() {
               listener.onSuccessLoad(bitmap, url);

               try {
                  // Holding the same lock as startDownload keeps the list from changing while it
                  // is walked and removed.
                  synchronized (BitmapLoader.getCallbacks(loader)) {
                     LinkedList list = (LinkedList)BitmapLoader.getCallbacks(loader).get(url);
                     if (list != null) {
                        list.remove(listener);
                        Iterator iterator = list.iterator();

                        while(iterator.hasNext()) {
                           ImageLoadListener item = (ImageLoadListener)iterator.next();
                           if (item != null) {
                              item.onSuccessLoad(bitmap, url);
                           }
                        }
                     }

                     BitmapLoader.getCallbacks(loader).remove(url);
                  }
               } catch (Throwable e) {
                  Logger2.warn(StringDecoder.decode("", ""), e.getMessage());
               }

            }
         });
      }

   }

   /**
    * Mirrors notifySuccess for errors: the given listener first, then the rest of the queued
    * listeners, then the entry is removed.
    */
   public static void notifyFailure(final BitmapLoader loader, final String url, final String message, final ImageLoadListener listener) {
      if (MBridgeConstans.DEBUG) {
         Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      }

      if (listener != null) {
         loader.handler.post(new Runnable() {
            @Override
            public final void run() {
               listener.onFailedLoad(message, url);

               try {
                  synchronized (BitmapLoader.getCallbacks(loader)) {
                     LinkedList list = (LinkedList)BitmapLoader.getCallbacks(loader).get(url);
                     if (list != null) {
                        list.remove(listener);
                        Iterator iterator = list.iterator();

                        while(iterator.hasNext()) {
                           ImageLoadListener item = (ImageLoadListener)iterator.next();
                           if (item != null) {
                              item.onFailedLoad(message, url);
                           }
                        }
                     }

                     BitmapLoader.getCallbacks(loader).remove(url);
                  }
               } catch (Throwable e) {
                  Logger2.warn(StringDecoder.decode("", ""), e.getMessage());
               }

            }
         });
      }

   }

   /**
    * Like enqueueLoad, starts at most one download per key, here under the map lock, and queues
    * later listeners. Listeners are stored under key but notifySuccess and notifyFailure look them
    * up by url. The two must match for queued listeners to be reached, as they do in loadBitmap.
    */
   public static void startDownload(final BitmapLoader loader, final String url, final String key, String savePath, boolean cached, boolean isMMA, final ImageLoadListener listener, final BitmapTransformer transformer) {
      synchronized (loader.callbacks) {
         if (!loader.callbacks.containsKey(key)) {
            LinkedList<ImageLoadListener> list = new LinkedList<>();
            list.add(listener);
            loader.callbacks.put(key, list);
            ImageTask.Callback callback = new ImageTask.Callback() {
               @Override
               public final void onSuccess(String requestId, String path) {
                  // Decodes the saved file and applies the optional transformer. A null or
                  // recycled decode, a null transform result, or a transform exception is reported
                  // as a failure.
                  Bitmap bitmap = BitmapDecoder.decodeFile(path);
                  if (bitmap != null && !bitmap.isRecycled()) {
                     if (transformer != null) {
                        try {
                           Bitmap newBitmap = transformer.transform(bitmap);
                           if (newBitmap != null) {
                              BitmapLoader.notifySuccess(loader, url, newBitmap, listener);
                           } else {
                              BitmapLoader.notifyFailure(loader, url, StringDecoder.decode("", ""), listener);
                           }
                        } catch (Exception e) {
                           BitmapLoader.notifyFailure(loader, url, StringDecoder.decode("", ""), listener);
                        }
                     } else {
                        BitmapLoader.notifySuccess(loader, url, bitmap, listener);
                     }
                  } else {
                     BitmapLoader.notifyFailure(loader, url, StringDecoder.decode("", ""), listener);
                  }

               }

               @Override
               public final void onFailure(String requestId, String message) {
                  BitmapLoader.notifyFailure(loader, url, message, listener);
               }
            };
            ImageTask task = new ImageTask(url, key, savePath, transformer);
            task.setFileExists(cached);
            task.setCallback(callback);
            // Runs on the shared scheduled pool rather than on the TaskDispatcher that enqueueLoad
            // uses.
            ExecutorPools.getScheduledPool().execute(task);
         } else {
            List<ImageLoadListener> list = loader.callbacks.get(key);
            if (list != null && !list.contains(listener)) {
               list.add(listener);
            }
         }
      }

   }
}
