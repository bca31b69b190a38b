/*
 * Loads one native advanced ad for a unit. requestAd either reuses a cached campaign or sends a
 * network request guarded by a timeout. handleUnitLoaded takes the first returned campaign, and
 * handleCampaign either reports it ready or starts downloading its zip, HTML, video, image, end
 * card and GIF resources. Download callbacks post messages to a main-thread Handler whose cases
 * route into notifyLoaded or notifyError. The volatile finished flag lets only the first outcome
 * (success, failure or timeout) reach the listener for a request, and requestAd resets it. Static
 * methods taking the loader as first argument read and write its private state for the listener
 * and task objects built here with this loader.
 */
package com.mbridge.msdk.advanced.campaign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.g_2;
import android.support.v4.media.h;
import android.text.TextUtils;

import codec.StringDecoder;

import com.iab.omid.library.mmadbridge.ScriptInjector;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.advanced.callback.CampaignRequestParams;
import com.mbridge.msdk.advanced.callback.ExtraParamsRequest;
import com.mbridge.msdk.advanced.callback.CampaignUnitListener;
import com.mbridge.msdk.advanced.callback.RequestParamsBuilder;
import com.mbridge.msdk.advanced.common.AdvancedReportBuilder;
import com.mbridge.msdk.advanced.listener.AdvancedLoadListener;
import com.mbridge.msdk.advanced.report.AdvancedReporter;
import com.mbridge.msdk.advanced.signal.AdvancedSignalCommunication;
import com.mbridge.msdk.advanced.view.MBNativeAdvancedView;
import com.mbridge.msdk.advanced.view.MBNativeAdvancedWebview;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.CampaignUtils;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.image.BitmapLoader;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.omid.OmidSessionHelper;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.settings.AdSettings;
import com.mbridge.msdk.cache.ConfigCache;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.download.DownloadTask;
import com.mbridge.msdk.videocommon.listener.VideoCacheListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdvancedNativeLoader {
   /**
    * Shared log tag, also handed out by getTag.
    */
   private static String logTag = StringDecoder.decode("", "");
   private Context context;
   private AdvancedLoadListener adListener;
   private VideoCacheListener cacheListener;
   private H5DownLoadManager.ZipDownloadListener h5ZipListener;
   private MBNativeAdvancedView adView;
   private String placementId;
   private String unitId;
   private int adWidth;
   private int adHeight;
   /**
    * Requested number of ads; passed to every cache lookup and to the signal communication built
    * in sendWebViewLoad.
    */
   private int adCount;
   /**
    * Request id of the latest requestAd; the handler's failure case and the timeout task report
    * against it instead of any value carried by the message.
    */
   private String requestKey;
   /**
    * Starts empty and is only changed through setResultUrl.
    */
   private String resultUrl = "";
   private int pageNum;
   /**
    * Session id from the most recent unit response, sent back with the next request's parameters.
    */
   private String sessionId;
   /**
    * Counts unit responses that produced a usable campaign; handleUnitLoaded resets it to 0 once
    * it passes the setting's getRequestType, and doRequest resets it when building a request
    * throws.
    */
   private int retryCount;
   /**
    * When true, the next notifyError consults the cache through retryWithCache instead of failing;
    * notifyError clears it first, so the cache fallback happens at most once per setting.
    */
   private boolean retrying;
   /**
    * Campaign currently being handled; requestAd clears it, handleCampaign sets it, and
    * getCachedVideoPath and reportLoadError read it.
    */
   private CampaignEx campaign;
   private List<CampaignEx> campaigns;
   private long timeoutMs;
   private AdSettings unitSetting;
   /**
    * Volatile because download callbacks may run off the main thread; once true, notifyLoaded and
    * notifyFailure do nothing until requestAd clears it.
    */
   private volatile boolean finished;
   /**
    * Passed unchanged into the signal communication in sendWebViewLoad.
    */
   private int position;
   /**
    * Kept apart from h5ZipListener so an end-card download and an ad-zip download of the same
    * campaign each keep their own listener.
    */
   private H5DownLoadManager.ZipDownloadListener endCardZipListener;
   /**
    * Main-looper handler that serialises resource callbacks: what 1 loads a finished zip into the
    * web view, 2 carries a failure Bundle, 3 only retries notifyLoaded, 4 marks the end card
    * ready, 5 marks the video ready.
    */
   private Handler handler = new Handler(Looper.getMainLooper()) {
      public final void handleMessage(Message msg) {
         super.handleMessage(msg);
         Object obj;
         switch(msg.what) {
         case 1:
            obj = msg.obj;
            // arg1 is set by the zip and end-card success callbacks; cases 3 to 5 use the loader's
            // own pageNum instead.
            int pageNum = msg.arg1;
            if (obj != null && obj instanceof CampaignEx) {
               CampaignEx e = (CampaignEx)obj;
               // Resolves the local address of the already-downloaded zip by its URL, then hands
               // it to the web view.
               String resFilePath = H5DownLoadManager.getInstance().getH5ResAddress(e.getAdZip());
               AdvancedNativeLoader.sendWebViewLoad(AdvancedNativeLoader.this, resFilePath, e, pageNum);
            }
            break;
         case 2:
            obj = msg.obj;

            try {
               if (obj instanceof Bundle) {
                  // The int extra identifies which resource failed: loadVideo puts 1, loadEndCard
                  // puts 2 and loadZip puts 3, mapped below to 880004, 880007 and 880006; any
                  // other value keeps 880024.
                  int type = ((Bundle)obj).getInt(StringDecoder.decode("", ""));
                  int errorCode = 880024;
                  if (type == 1) {
                     errorCode = 880004;
                  } else if (type == 2) {
                     errorCode = 880007;
                  } else if (type == 3) {
                     errorCode = 880006;
                  }

                  MBridgeError error = new MBridgeError(errorCode);
                  String message = ((Bundle)obj).getString(StringDecoder.decode("", ""));
                  CampaignEx campaign = (CampaignEx)((Bundle)obj).getSerializable(StringDecoder.decode("", ""));
                  error.setMessage(message);
                  error.setCampaign(campaign);
                  // notifyError sets the campaign on the error again before failing, so the
                  // campaign taken from the Bundle is what the listener sees.
                  AdvancedNativeLoader.this.notifyError(error, AdvancedNativeLoader.this.requestKey, AdvancedNativeLoader.this.pageNum, campaign);
               }
            } catch (Exception ex) {
               // Reached if, for example, the serialised extra is not a CampaignEx; the failure is
               // then reported with code 880000 and no campaign.
               MBridgeError error = new MBridgeError(880000);
               error.setCause(ex);
               AdvancedNativeLoader.this.notifyError(error, AdvancedNativeLoader.this.requestKey, AdvancedNativeLoader.this.pageNum, null);
            }
            break;
         case 3:
            obj = msg.obj;
            if (obj != null && obj instanceof CampaignEx) {
               CampaignEx e = (CampaignEx)obj;
               AdvancedNativeLoader.this.notifyLoaded(e, AdvancedNativeLoader.this.pageNum);
            }
            break;
         case 4:
            obj = msg.obj;
            if (obj != null && obj instanceof CampaignEx) {
               if (AdvancedNativeLoader.this.adView != null) {
                  // The flag is set before notifyLoaded so that the tracker's readiness check
                  // counts the end card as present.
                  AdvancedNativeLoader.this.adView.setEndCardReady(true);
               }

               CampaignEx e = (CampaignEx)obj;
               AdvancedNativeLoader.this.notifyLoaded(e, AdvancedNativeLoader.this.pageNum);
            }
            break;
         case 5:
            obj = msg.obj;
            if (obj != null && obj instanceof CampaignEx) {
               if (AdvancedNativeLoader.this.adView != null) {
                  // Same pattern as case 4 for the video: mark ready first, then let notifyLoaded
                  // decide whether every resource is in place.
                  AdvancedNativeLoader.this.adView.setVideoReady(true);
               }

               CampaignEx e = (CampaignEx)obj;
               AdvancedNativeLoader.this.notifyLoaded(e, AdvancedNativeLoader.this.pageNum);
            }
         }

      }
   };
   /**
    * Posted by scheduleTimeout and removed by cancelTimeout; if it runs first it reports 880010
    * through notifyError, and if the loader has already finished, notifyFailure ignores it.
    */
   private Runnable timeoutTask = new Runnable() {
      public final void run() {
         MBridgeError timeoutError = new MBridgeError(880010);
         AdvancedNativeLoader.this.notifyError(timeoutError, AdvancedNativeLoader.this.requestKey, AdvancedNativeLoader.this.pageNum, null);
      }
   };

   /**
    * Drops the references to the load listener and the video and zip listeners; later outcomes
    * still set finished but reach no listener.
    */
   public final void release() {
      if (this.adListener != null) {
         this.adListener = null;
      }

      if (this.cacheListener != null) {
         this.cacheListener = null;
      }

      if (this.h5ZipListener != null) {
         this.h5ZipListener = null;
      }

   }

   public AdvancedNativeLoader(String placementId, String unitId, long timeoutMillis) {
      // The context comes from the SdkController singleton rather than from the caller; doRequest
      // fails with 880025 if it is null.
      this.context = SdkController.getInstance().getContext();
      this.placementId = placementId;
      this.unitId = unitId;
   }

   /**
    * Must be set before requestAd, which fails at once with 880030 when no view is present.
    */
   public final void setAdView(MBNativeAdvancedView adView) {
      this.adView = adView;
   }

   public final void setAdCount(int adCount) {
      this.adCount = adCount;
   }

   public final void setAdSize(int width, int height) {
      this.adWidth = width;
      this.adHeight = height;
   }

   /**
    * Supplies minimum load count, timeout list, cache lifetime and retry limit; with null settings
    * requestAd uses a 30000 ms timeout and always requests.
    */
   public final void setUnitSetting(AdSettings unitSetting) {
      this.unitSetting = unitSetting;
   }

   public final void setAdListener(AdvancedLoadListener adListener) {
      this.adListener = adListener;
   }

   /**
    * Called after each resource completes; while NativeAdvancedTracker still reports a resource
    * missing it returns silently, so the last resource to finish is what delivers success. The
    * finished check makes a second call for the same request a no-op.
    */
   private void notifyLoaded(CampaignEx campaign, int pageNum) {
      if (NativeAdvancedTracker.isResourceReady(this.adView, campaign, this.placementId, this.unitId) && !this.finished) {
         this.cancelTimeout();
         // The campaign is marked loaded in the tracker before the listener runs, so a listener
         // that starts another lookup already sees this state.
         NativeAdvancedTracker.markLoaded(campaign, this.unitId);
         this.finished = true;
         if (this.adListener != null) {
            this.adListener.onLoadSuccess(campaign, pageNum);
         }
      }

   }

   /**
    * With retrying false the error is passed straight to notifyFailure; otherwise the flag is
    * cleared and a cached campaign is tried, so a second failure after the cache attempt goes
    * straight to the listener.
    */
   private void notifyError(MBridgeError error, String requestId, int pageNum, CampaignEx campaign) {
      if (!this.retrying) {
         if (error != null) {
            error.setCampaign(campaign);
         }

         this.notifyFailure(error, pageNum, campaign);
      } else {
         this.retrying = false;
         this.retryWithCache(error, pageNum, requestId);
      }

   }

   private void retryWithCache(MBridgeError error, int pageNum, String requestId) {
      // Both flags true here, unlike the first lookup in requestAd, which passes false for the
      // first of them.
      CampaignEx cached = NativeAdvancedTracker.getCachedCampaign(this.adView, this.placementId, this.unitId, requestId, this.adCount, true, true);
      if (cached != null) {
         Logger2.error(logTag, StringDecoder.decode("", ""));
         this.handleCampaign(cached, pageNum);
      } else {
         // The campaign passed is always null here, because this branch only runs when the cache
         // had nothing.
         this.notifyFailure(error, pageNum, cached);
      }

   }

   /**
    * Shared end point for every failure path: it cancels the pending timeout, logs the message and
    * delivers onLoadFailed once, then finished blocks any later success or failure for this
    * request.
    */
   private void notifyFailure(MBridgeError error, int pageNum, CampaignEx campaign) {
      if (!this.finished) {
         this.cancelTimeout();
         if (error != null) {
            Logger2.error(logTag, StringDecoder.decode("", "") + error.getMessage());
         }

         this.finished = true;
         if (this.adListener != null) {
            this.adListener.onLoadFailed(error, pageNum);
         }

      }
   }

   /**
    * Resets per-request state, then picks one of three paths: reuse the cache at once when the
    * minimum load count is 1, reuse it when an empty request id finds a cached campaign still
    * within its cache lifetime, or schedule the timeout and send a network request.
    */
   public final void requestAd(final String requestId, int pageNum) {
      this.finished = false;
      this.requestKey = requestId;
      this.pageNum = pageNum;
      this.campaign = null;
      CampaignEx cache = null;
      if (this.adView == null) {
         this.notifyError(new MBridgeError(880030), requestId, pageNum, null);
      } else {
         // An empty request id passes false as the last lookup flag, a non-empty one passes true.
         if (TextUtils.isEmpty(requestId)) {
            cache = NativeAdvancedTracker.getCachedCampaign(this.adView, this.placementId, this.unitId, requestId, this.adCount, false, false);
         } else {
            cache = NativeAdvancedTracker.getCachedCampaign(this.adView, this.placementId, this.unitId, requestId, this.adCount, false, true);
         }

         // A timestamp of 0 stands for no cache and makes the freshness check below fall through
         // to a network request.
         long oldTime = cache != null ? cache.getTimestamp() : 0L;
         if (this.unitSetting != null && this.unitSetting.getMinLoadCount() == 1 && this.adView != null && cache != null) {
            this.handleCampaign(cache, pageNum);
         } else {
            this.retrying = false;
            if (this.unitSetting != null) {
               List<Integer> excludeIds = this.unitSetting.getExcludeIds();
               if (excludeIds != null && excludeIds.size() > 0) {
                  // The first entry of the setting's id list is taken as seconds, for example [15]
                  // gives 15000 ms; an empty or missing list gives 30000 ms.
                  this.timeoutMs = (long)(excludeIds.get(0) * 1000);
               } else {
                  this.timeoutMs = 30000L;
               }
            } else {
               this.timeoutMs = 30000L;
            }

            Logger2.debug(logTag, StringDecoder.decode("", "") + this.timeoutMs);
            // The freshness check applies only to requests without an id; a request with an id
            // always goes to the network.
            if (this.unitSetting != null && oldTime > 0L && TextUtils.isEmpty(requestId)) {
               long cacheExpired = (long)(this.unitSetting.getCacheSeconds() * 1000);
               long cur = System.currentTimeMillis();
               // For example, with 300 cache seconds, a campaign cached 100 s ago is reused and
               // one cached 400 s ago triggers a new request.
               if (cur - oldTime > cacheExpired) {
                  // The timeout is scheduled before doRequest so that early failures inside
                  // doRequest still cancel it through notifyFailure.
                  this.scheduleTimeout(this.timeoutMs);
                  this.doRequest(this.context, requestId, pageNum);
               } else {
                  this.handleCampaign(cache, pageNum);
               }
            } else {
               this.scheduleTimeout(this.timeoutMs);
               this.doRequest(this.context, requestId, pageNum);
            }
         }

      }
   }

   /**
    * Only acts once the ad view reports its H5 content ready; it then tries to deliver success and
    * sends a request report with result 1 and an empty message.
    */
   public static void onH5Ready(AdvancedNativeLoader loader, CampaignEx campaign, int pageNum) {
      if (loader.adView.isH5Ready()) {
         loader.notifyLoaded(campaign, pageNum);
         loader.reportRequest(campaign, "", 1);
      }

   }

   /**
    * Clears the view's resource state first so readiness left from an earlier campaign does not
    * count, then starts a load for every non-empty resource. Each load finishes on its own and
    * re-checks readiness through notifyLoaded.
    */
   private void loadResources(CampaignEx campaign, int pageNum) {
      if (this.adView != null) {
         this.adView.clearResState();
      }

      if (!TextUtils.isEmpty(campaign.getAdZip())) {
         Logger2.debug(logTag, StringDecoder.decode("", "") + campaign.getAdZip());
         this.loadZip(campaign, pageNum);
      }

      if (!TextUtils.isEmpty(campaign.getAdHtml())) {
         Logger2.debug(logTag, StringDecoder.decode("", "") + campaign.getAdHtml());
         this.loadHtml(campaign, pageNum);
      }

      if (!TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
         Logger2.debug(logTag, StringDecoder.decode("", "") + campaign.getVideoUrlEncode());
         this.loadVideo(campaign, pageNum);
      }

      if (!TextUtils.isEmpty(campaign.getImageUrl())) {
         Logger2.debug(logTag, StringDecoder.decode("", "") + campaign.getImageUrl());
         this.loadImage(campaign, pageNum);
      }

      if (!TextUtils.isEmpty(campaign.getendcard_url())) {
         Logger2.debug(logTag, StringDecoder.decode("", "") + campaign.getendcard_url());
         this.loadEndCard(campaign, pageNum);
      }

      if (!TextUtils.isEmpty(campaign.getGifUrl())) {
         Logger2.debug(logTag, StringDecoder.decode("", "") + campaign.getGifUrl());
         this.loadGif(campaign, pageNum);
      }

   }

   private void loadZip(final CampaignEx campaign, final int pageNum) {
      // Success posts what 1 with the campaign and page; a result report is sent only for zips
      // downloaded now, not for ones served from cache.
      this.h5ZipListener = new H5DownLoadManager.ZipDownloadListener() {
         public final void onSuccess(String resEntryPath, String zipHash, boolean isFromCache) {
            Logger2.debug(AdvancedNativeLoader.logTag, StringDecoder.decode("", "") + resEntryPath);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = campaign;
            msg.arg1 = pageNum;
            AdvancedNativeLoader.this.handler.sendMessage(msg);
            if (!isFromCache) {
               AdvancedNativeLoader.reportResult(AdvancedNativeLoader.this, campaign, resEntryPath, true, "");
            }

         }

         public final void onFailed(String reason, String zipHash) {
            // Failure posts type 3 (880006) and reports the zip hash as the resource together with
            // the reason.
            Logger2.debug(AdvancedNativeLoader.logTag, StringDecoder.decode("", "") + zipHash + " " + reason);
            Message msg = Message.obtain();
            msg.what = 2;
            Bundle data = new Bundle();
            data.putSerializable(StringDecoder.decode("", ""), campaign);
            data.putString(StringDecoder.decode("", ""), reason);
            data.putInt(StringDecoder.decode("", ""), 3);
            msg.obj = data;
            AdvancedNativeLoader.this.handler.sendMessage(msg);
            AdvancedNativeLoader.reportResult(AdvancedNativeLoader.this, campaign, zipHash, false, reason);
         }
      };
      CampaignReport campaignReport = new CampaignReport();
      campaignReport.setCurrentCampaign(campaign);
      // The retry count comes from the campaign's AAB entity field h3c, or 0 when the campaign or
      // entity is missing.
      campaignReport.setRetryCount(campaign != null ? (campaign.getAabEntity() != null ? campaign.getAabEntity().h3c : 0) : 0);
      campaignReport.setStatus(2);
      String url = campaign != null ? campaign.getAdZip() : "";
      H5DownLoadManager.getInstance().downloadH5Res(campaignReport, url, this.h5ZipListener);
   }

   /**
    * Turns the campaign's HTML into a local file and loads it into the web view. An existing path
    * is used as is; otherwise the content is written under the HTML resource directory, named by
    * the MD5 of the normalised content, and the campaign's HTML value is replaced by that file's
    * absolute path.
    */
   private void loadHtml(final CampaignEx campaign, final int pageNum) {
      FileOutputStream outputStream = null;
      File temp = null;
      try {
         try {
            temp = new File(campaign.getAdHtml());
            if (!temp.exists()) {
               String storage = DirectoryManager.getPath(DirectoryType.RESOURCE_HTML);
               String encodedUrl = SameMD5.getMD5(StringUtils.normalizeUrl(campaign.getAdHtml()));
               // Falling back to the current time gives a new file name on every such call, so no
               // earlier file is reused.
               if (TextUtils.isEmpty(encodedUrl)) {
                  encodedUrl = String.valueOf(System.currentTimeMillis());
               }

               String name = encodedUrl.concat(StringDecoder.decode("", ""));
               temp = new File(storage, name);
               // A file with the same hash name is reused without rewriting, so identical content
               // is written only once.
               if (!temp.exists()) {
                  outputStream = new FileOutputStream(temp);
                  // The written page is a prefix, the ConfigCache content, a separator and the
                  // original HTML, with the OMID service script injected and, for campaigns with
                  // active OM, a further OMID session injection.
                  String html = StringDecoder.decode("", "") + ConfigCache.getInstance().getContent() + StringDecoder.decode("", "") + campaign.getAdHtml();
                  String injected = ScriptInjector.injectScriptContentIntoHtml(MBridgeConstans.OMID_JS_SERVICE_CONTENT, html);
                  String htmlResult;
                  if (campaign.isActiveOm()) {
                     htmlResult = OmidSessionHelper.injectH5Content(injected);
                  } else {
                     htmlResult = injected;
                  }
                  outputStream.write(htmlResult.getBytes());
                  outputStream.flush();
               }
            }

            ReportSender.sendCampaignReport(campaign, "", this.unitId, StringDecoder.decode("", ""));
         } catch (Exception e) {
            e.printStackTrace();
            campaign.setMraid("");
            ReportSender.sendCampaignReport(campaign, e.getMessage(), this.unitId, StringDecoder.decode("", ""));
         } finally {
            // a failing close here is reported as a load error by the outer catch
            if (outputStream != null) {
               outputStream.close();
            }
         }

         // Success requires a readable regular file; anything else ends in 880013.
         if (temp.exists() && temp.isFile() && temp.canRead()) {
            campaign.setAdHtml(temp.getAbsolutePath());
            Logger2.debug(logTag, StringDecoder.decode("", ""));
            Handler handler = this.handler;
            if (handler != null) {
               final File htmlFile = temp;
               // The web-view load is posted to the main handler rather than run from here.
               handler.post(new Runnable() {
                  public final void run() {
                     AdvancedNativeLoader.sendWebViewLoad(AdvancedNativeLoader.this, StringDecoder.decode("", "") + htmlFile.getAbsolutePath(), campaign, pageNum);
                  }
               });
            }
         } else {
            Logger2.debug(logTag, StringDecoder.decode("", ""));
            MBridgeError error = new MBridgeError(880013);
            this.notifyError(error, this.requestKey, pageNum, campaign);
            this.notifyError(error, this.requestKey, pageNum, campaign);
         }
      } catch (Exception e) {
         // Any exception escaping the inner handling, including a failing close, also ends in
         // 880013 for the current request.
         this.notifyError(new MBridgeError(880013), this.requestKey, pageNum, campaign);
      } finally {
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException e) {
               Logger2.error(logTag, e.getMessage());
            }
         }
      }
   }

   /**
    * Registers a video cache for this single campaign under ad type 298 and starts a download only
    * if the download manager does not already report it ready. Callbacks post what 5 on success or
    * a type 1 failure Bundle, which becomes 880004.
    */
   private void loadVideo(final CampaignEx campaign, final int pageNum) {
      this.cacheListener = new VideoCacheListener() {
         @Override
         public final void onLoadSuccess(String unitId) {
            Logger2.debug(AdvancedNativeLoader.logTag, StringDecoder.decode("", "") + unitId);
            Message msg = Message.obtain();
            msg.obj = campaign;
            msg.what = 5;
            AdvancedNativeLoader.this.handler.sendMessage(msg);
         }

         @Override
         public final void onLoadFailed(String unitId, String message) {
            Logger2.debug(AdvancedNativeLoader.logTag, StringDecoder.decode("", "") + unitId);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecoder.decode("", ""), campaign);
            // The string extra read as the error message carries the unit id here, not a failure
            // reason.
            bundle.putString(StringDecoder.decode("", ""), unitId);
            bundle.putInt(StringDecoder.decode("", ""), 1);
            msg.obj = bundle;
            msg.what = 2;
            AdvancedNativeLoader.this.handler.sendMessage(msg);
         }
      };
      CopyOnWriteArrayList<CampaignEx> videoCampaigns = new CopyOnWriteArrayList<>();
      videoCampaigns.add(campaign);
      DownloadManager.getInstance().createUnitCache(this.context, this.unitId, videoCampaigns, 298, this.cacheListener);
      if (!DownloadManager.getInstance().isReady(298, this.unitId, campaign.isBidCampaign())) {
         Logger2.debug(logTag, StringDecoder.decode("", ""));
         DownloadManager.getInstance().load(this.unitId);
      } else {
         Logger2.debug(logTag, StringDecoder.decode("", ""));
         // Already-cached video is marked ready and checked right away, on the calling thread.
         this.adView.setVideoReady(true);
         this.notifyLoaded(campaign, pageNum);
      }

   }

   private void loadImage(CampaignEx campaign, int pageNum) {
      // Image results return through NativeImageLoadListener, which is built with this loader, the
      // campaign and the page.
      BitmapLoader.getInstance(SdkController.getInstance().getContext()).loadBitmap(campaign.getImageUrl(), new NativeImageLoadListener(this, campaign, pageNum));
   }

   private void loadGif(CampaignEx campaign, int pageNum) {
      // Same as loadImage, using the GIF URL and NativeGifLoadListener.
      BitmapLoader.getInstance(SdkController.getInstance().getContext()).loadBitmap(campaign.getGifUrl(), new NativeGifLoadListener(this, campaign, pageNum));
   }

   /**
    * Works like loadZip for the end-card URL, but success posts what 4, failure first marks the
    * end card not ready and posts type 2 (880007), and no result report is sent.
    */
   private void loadEndCard(final CampaignEx campaign, final int pageNum) {
      this.endCardZipListener = new H5DownLoadManager.ZipDownloadListener() {
         public final void onSuccess(String endcardZipResPath, String zipHash, boolean isFromCache) {
            h.j("", "", new StringBuilder(), endcardZipResPath, AdvancedNativeLoader.logTag);
            if (AdvancedNativeLoader.this.handler != null) {
               Message msg = Message.obtain();
               msg.what = 4;
               msg.obj = campaign;
               msg.arg1 = pageNum;
               AdvancedNativeLoader.this.handler.sendMessage(msg);
            }

         }

         public final void onFailed(String reason, String zipHash) {
            h.j("", "", new StringBuilder(), zipHash, AdvancedNativeLoader.logTag);
            if (AdvancedNativeLoader.this.adView != null) {
               AdvancedNativeLoader.this.adView.setEndCardReady(false);
            }

            Message msg = Message.obtain();
            msg.what = 2;
            Bundle data = new Bundle();
            data.putSerializable(StringDecoder.decode("", ""), campaign);
            data.putString(StringDecoder.decode("", ""), reason);
            data.putInt(StringDecoder.decode("", ""), 2);
            msg.obj = data;
            AdvancedNativeLoader.this.handler.sendMessage(msg);
         }
      };
      String url = "";
      CampaignReport campaignReport = new CampaignReport();
      int retryCount = 0;
      if (campaign != null) {
         if (campaign.getAabEntity() != null) {
            // Same retry-count source as loadZip; unlike loadZip no status is set on the report.
            retryCount = campaign.getAabEntity().h3c;
         }

         url = campaign.getendcard_url();
      }

      campaignReport.setCurrentCampaign(campaign);
      campaignReport.setRetryCount(retryCount);
      H5DownLoadManager.getInstance().downloadH5Res(campaignReport, url, this.endCardZipListener);
   }

   /**
    * Checks the context and unit id, clears the unit's cache, builds request parameters from page,
    * session and size values, adds the request id and unit extra when present, and sends the
    * request with a listener that calls back into this loader.
    */
   private void doRequest(Context context, String requestId, int pageNum) {
      try {
         if (context == null) {
            this.notifyError(new MBridgeError(880025), requestId, pageNum, null);
            return;
         }

         if (StringUtils.isEmpty(this.unitId)) {
            this.notifyError(new MBridgeError(880032), requestId, pageNum, null);
            return;
         }

         // A failing cache cleanup is only logged and does not stop the request.
         try {
            NativeAdvancedTracker.cleanCache(this.unitId);
         } catch (Throwable e) {
            Logger2.error(logTag, e.getMessage());
         }

         Logger2.info(logTag, StringDecoder.decode("", ""));
         MBridgeIds ids = new MBridgeIds(this.placementId, this.unitId);
         CampaignRequestParams requestParams = new CampaignRequestParams();
         requestParams.setPageNum(pageNum);
         requestParams.setPageSize(this.retryCount);
         requestParams.setSessionId(this.sessionId);
         requestParams.setOffset(this.adWidth);
         requestParams.setAdCount(this.adHeight);
         RequestParams params = RequestParamsBuilder.buildRequestParams(context, ids, requestParams);
         // A null parameter set ends the request with 880001 before anything is sent.
         if (params == null) {
            Logger2.info(logTag, StringDecoder.decode("", ""));
            this.notifyError(new MBridgeError(880001), requestId, pageNum, null);
            return;
         }

         if (!TextUtils.isEmpty(requestId)) {
            params.put(StringDecoder.decode("", ""), requestId);
         }

         String unitExtra = DensityUtils.getUnitExtra(this.unitId);
         if (!TextUtils.isEmpty(unitExtra)) {
            params.put(StringDecoder.decode("", ""), unitExtra);
         }

         new ExtraParamsRequest(context).choiceV3OrV5BySetting(1, params, this.buildAdRequest(requestId, pageNum), requestId);
      } catch (Exception e) {
         Logger2.error(logTag, e.getMessage());
         MBridgeError error = new MBridgeError(880020);
         error.setCause(e);
         this.notifyError(error, requestId, pageNum, null);
         this.retryCount = 0;
      }
   }

   private CampaignUnitListener buildAdRequest(String requestId, int pageNum) {
      // The page number is passed to the listener twice, along with the request id; the ad type
      // 298 matches the one used for the video cache.
      AdvancedCampaignUnitListener request = new AdvancedCampaignUnitListener(this, pageNum, requestId, pageNum);
      request.setRequestKey(requestId);
      request.setUnitId(this.unitId);
      request.setPlacementId(this.placementId);
      request.setAdType(298);
      return request;
   }

   /**
    * Records the campaign, then either reports it at once if the tracker already considers its
    * resources ready or starts loading them.
    */
   private void handleCampaign(CampaignEx campaign, int pageNum) {
      this.campaign = campaign;
      if (NativeAdvancedTracker.isResourceReady(this.adView, campaign, this.placementId, this.unitId)) {
         this.notifyLoaded(campaign, pageNum);
      } else {
         this.loadResources(campaign, pageNum);
      }

   }

   /**
    * The same Runnable instance is always posted, so cancelTimeout's removeCallbacks clears every
    * pending timeout for this loader.
    */
   private void scheduleTimeout(long timeoutMs) {
      this.handler.postDelayed(this.timeoutTask, timeoutMs);
   }

   private void cancelTimeout() {
      this.handler.removeCallbacks(this.timeoutTask);
   }

   public final String describeCampaigns() {
      return CampaignUtils.describe(this.campaigns);
   }

   /**
    * Returns a local video path when the current campaign's download task, keyed by id, encoded
    * video URL and bid token, is in state 5 and its file exists. Otherwise it returns the given
    * URL unchanged, or an empty string when no campaign is set; for example, a finished task whose
    * file was deleted still yields the original URL.
    */
   public final String getCachedVideoPath(String url) {
      if (this.campaign != null) {
         try {
            String key = this.campaign.getId() + this.campaign.getVideoUrlEncode() + this.campaign.getBidToken();
            DownloadTask information = DownloadManager.getInstance().getTask(this.unitId, key);
            if (information != null) {
               int status = information.getState();
               if (status == 5) {
                  String path = information.getFilePath();
                  if ((new File(path)).exists()) {
                     url = path;
                     Logger2.error(logTag, StringDecoder.decode("", "") + path + StringDecoder.decode("", "") + status);
                  }
               }
            }
         } catch (Exception e) {
            Logger2.error(logTag, e.getMessage());
         }
      } else {
         url = "";
      }

      return url;
   }

   /**
    * Sends a resource-download report with category 2: result 1 on success, result 3 with the
    * reason on failure. The MRAID flag picks the space type, and errors are swallowed, logged only
    * in debug builds.
    */
   public static void reportResult(AdvancedNativeLoader loader, CampaignEx campaignEx, String zipAdRes, boolean isSuccess, String errorMsg) {
      try {
         ReportEntity reportEntity = new ReportEntity();
         reportEntity.setCategory(2);
         reportEntity.setKey(StringDecoder.decode("", ""));
         if (campaignEx != null) {
            reportEntity.setAdSpaceType(campaignEx.isMraid() ? ReportEntity.TYPE_MRAID : ReportEntity.TYPE_DEFAULT);
            reportEntity.setRequestIdNotice(campaignEx.getRequestIdNotice());
         }

         reportEntity.addParam(StringDecoder.decode("", ""), zipAdRes);
         reportEntity.addParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
         if (isSuccess) {
            reportEntity.setResult(1);
         } else {
            reportEntity.setResult(3);
            reportEntity.setReason(errorMsg);
         }

         ReportCache.getInstance().reportCampaignInfo(reportEntity, campaignEx);
      } catch (Exception e) {
         if (MBridgeConstans.DEBUG) {
            Logger2.error(logTag, e.getMessage());
         }
      }

   }

   /**
    * Fails the current request with 880009 carrying the message, then sends a request report with
    * result 2; the failure is delivered before the report.
    */
   private void reportCampaignError(CampaignEx campaign, String message, int pageNum) {
      MBridgeError error = new MBridgeError(880009);
      error.setMessage(message);
      this.notifyError(error, this.requestKey, pageNum, campaign);
      this.reportRequest(campaign, message, 2);
   }

   /**
    * isSuccess is an int result code: callers pass 1 for success and 2 for failure.
    */
   private void reportRequest(CampaignEx campaignEx, String errorMsg, int isSuccess) {
      AdvancedReportBuilder builder = AdvancedReportBuilder.create().setCampaignId(campaignEx.getId()).setUnitId(this.unitId).setRequestId(campaignEx.getRequestId()).setRequestIdNotice(campaignEx.getRequestIdNotice()).setReason(errorMsg).setResult(isSuccess).setBid(campaignEx.isBidCampaign());
      AdvancedReporter.reportRequestResult(builder, this.unitId);
   }

   public final String getResultUrl() {
      return this.resultUrl;
   }

   /**
    * Only acts when the view and its web view exist. It reports the outcome, wires a signal
    * communication holding just this campaign, and posts a WebViewLoadTask on the main handler; a
    * web view that is missing or destroyed fails the request through reportCampaignError.
    */
   public static void sendWebViewLoad(AdvancedNativeLoader loader, String resFilePath, CampaignEx campaign, int pageNum) {
      if (loader.adView != null && loader.adView.getAdvancedNativeWebview() != null) {
         AdvancedReportBuilder builder = AdvancedReportBuilder.create().setCampaignId(campaign.getId()).setRequestId(campaign.getRequestId()).setRequestIdNotice(campaign.getRequestIdNotice()).setUnitId(loader.unitId).setBid(campaign.isBidCampaign());
         AdvancedReporter.reportRequestOutcome(builder, loader.unitId);
         AdvancedSignalCommunication signalCommunication = new AdvancedSignalCommunication(loader.adView.getContext(), loader.placementId, loader.unitId);
         List<CampaignEx> ads = new ArrayList<>();
         ads.add(campaign);
         signalCommunication.setCampaigns(ads);
         signalCommunication.setAdCount(loader.adCount);
         signalCommunication.setPosition(loader.position);
         loader.adView.setAdvancedNativeSignalCommunicationImpl(signalCommunication);
         // The start time is captured before the listener is attached so that
         // AdvancedWebViewListener and the MRAID event report measure from the same moment.
         long startTime = System.currentTimeMillis();
         MBNativeAdvancedWebview webview = loader.adView.getAdvancedNativeWebview();
         if (webview == null) {
            loader.reportCampaignError(campaign, StringDecoder.decode("", ""), pageNum);
         } else if (webview.isDestoryed()) {
            loader.reportCampaignError(campaign, StringDecoder.decode("", ""), pageNum);
         } else {
            webview.setWebViewListener(new AdvancedWebViewListener(loader, campaign, pageNum, startTime));
            if (!webview.isDestoryed()) {
               g_2.o("", "", new StringBuilder(), resFilePath, logTag);
               Handler handler = loader.handler;
               if (handler != null) {
                  handler.post(new WebViewLoadTask(loader, webview, resFilePath));
               }
            } else {
               loader.notifyError(new MBridgeError(880031), loader.requestKey, pageNum, campaign);
               AdvancedReporter.reportMraidEvent(SdkController.getInstance().getContext(), campaign, loader.unitId, StringDecoder.decode("", ""), startTime, 3);
            }
         }
      }
   }

   /**
    * Handles a unit response by looking only at its first ad. The ad is stored on a background
    * thread and the session id is saved. It is kept only if its offer type is not 99, it has zip
    * or HTML content and CampaignUtils accepts it; otherwise the request fails with 880033.
    */
   public static void handleUnitLoaded(AdvancedNativeLoader loader, CampaignUnit unit, int pageNum, String viewState, String reqId) {
      CampaignEx campaignEx = null;
      List<CampaignEx> campaigns;
      if (unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
         campaigns = new ArrayList<>();
         CampaignEx campaign = (CampaignEx)unit.getAds().get(0);
         campaign.setCampaignUnitId(loader.unitId);
         new Thread(new CampaignStoreTask(loader, campaign)).start();
         loader.sessionId = unit.getSessionId();
         if (campaign.getOfferType() != 99 && (!TextUtils.isEmpty(campaign.getAdZip()) || !TextUtils.isEmpty(campaign.getAdHtml()))) {
            if (DensityUtils.isRtinsCampaign(campaign)) {
               // Sets rtins type 1 when the package is installed and 2 when it is not.
               campaign.setRtinsType(DensityUtils.isAppInstalled(loader.context, campaign.getPackageName()) ? 1 : 2);
            }

            if (CampaignUtils.isValid(loader.context, campaign)) {
               campaigns.add(campaign);
            } else {
               DensityUtils.reportCampaignFiltered(loader.unitId, campaign, CommonConstants.CAMPAIGN_FILTERED);
            }

            try {
               // Preparation runs for filtered and kept campaigns alike, and its exceptions are
               // swallowed.
               CampaignUtils.prepareCampaign(campaign, loader.context, null, new CampaignCheckListener(loader, campaign, null));
            } catch (Exception e) {
               if (MBridgeConstans.DEBUG) {
                  e.printStackTrace();
               }
            }
         }
      } else {
         campaigns = null;
      }

      if (campaigns != null && campaigns.size() > 0) {
         try {
            // For example, with getRequestType 3 the counter reads 1, 2 and 3 on successive
            // responses and is reset to 0 on the fourth; without settings it is reset every time.
            int count = ++loader.retryCount;
            AdSettings setting = loader.unitSetting;
            if (setting == null || count > setting.getRequestType()) {
               Logger2.info(logTag, StringDecoder.decode("", ""));
               loader.retryCount = 0;
            }

            Logger2.info(logTag, StringDecoder.decode("", "") + loader.retryCount);
         } catch (Exception e) {
            e.printStackTrace();
         }

         Logger2.info(logTag, StringDecoder.decode("", "") + campaigns.size());
         CampaignEx cam = campaigns.get(0);
         // A campaign without a zip whose HTML is empty or lacks the marker string is treated as
         // MRAID without a template mark; any other campaign is treated as a template.
         if (TextUtils.isEmpty(cam.getAdZip()) && (TextUtils.isEmpty(cam.getAdHtml()) || !cam.getAdHtml().contains(StringDecoder.decode("", "")))) {
            cam.setHasMBTplMark(false);
            cam.setIsMraid(true);
         } else {
            cam.setHasMBTplMark(true);
            cam.setIsMraid(false);
         }

         loader.handleCampaign(cam, pageNum);
      } else {
         Logger2.info(logTag, StringDecoder.decode("", ""));
         // The first returned ad is still attached to the error when one existed but was filtered
         // out.
         loader.notifyError(new MBridgeError(880033), reqId, pageNum,
               unit != null && unit.getAds() != null && unit.getAds().size() != 0
               ? (CampaignEx)unit.getAds().get(0) : campaignEx);
      }

   }

   /**
    * Returns the value it stored so a caller can use it inline.
    */
   public static String setResultUrl(AdvancedNativeLoader loader, String result) {
      loader.resultUrl = result;
      return result;
   }

   public static int getPageNum(AdvancedNativeLoader loader) {
      return loader.pageNum;
   }

   public static String getRequestKey(AdvancedNativeLoader loader) {
      return loader.requestKey;
   }

   /**
    * Lets a collaborator restart the retry counting that handleUnitLoaded compares with the
    * setting's getRequestType.
    */
   public static void resetRetryCount(AdvancedNativeLoader loader) {
      loader.retryCount = 0;
   }

   public static List setCampaigns(AdvancedNativeLoader loader, List campaigns) {
      loader.campaigns = campaigns;
      return campaigns;
   }

   public static MBNativeAdvancedView getAdView(AdvancedNativeLoader loader) {
      return loader.adView;
   }

   public static String getTag() {
      return logTag;
   }

   public static String getUnitId(AdvancedNativeLoader loader) {
      return loader.unitId;
   }

   public static Context getContext(AdvancedNativeLoader loader) {
      return loader.context;
   }

   public static String getPlacementId(AdvancedNativeLoader loader) {
      return loader.placementId;
   }

   public static Handler getHandler(AdvancedNativeLoader loader) {
      return loader.handler;
   }

   public static AdvancedLoadListener getLoadListener(AdvancedNativeLoader loader) {
      return loader.adListener;
   }

   /**
    * The code and detail are joined with no separator and reported with the loader's current
    * campaign, which may be null.
    */
   public static void reportLoadError(AdvancedNativeLoader loader, String code, String detail) {
      AdvancedReporter.reportCampaignInfo(loader.unitId, loader.campaign, code + detail);
   }

   /**
    * Routes outside callers into the private notifyLoaded, so its readiness and finished checks
    * still apply.
    */
   public static void dispatchReady(AdvancedNativeLoader loader, CampaignEx campaign, int pageNum) {
      loader.notifyLoaded(campaign, pageNum);
   }

   /**
    * Routes outside callers into the private notifyError, including its one-time cache fallback.
    */
   public static void dispatchError(AdvancedNativeLoader loader, MBridgeError error, String key, int pageNum, CampaignEx campaign) {
      loader.notifyError(error, key, pageNum, campaign);
   }

   public static void reportCampaignError(AdvancedNativeLoader loader, CampaignEx campaign, String reportReason, int pageNum) {
      loader.reportCampaignError(campaign, reportReason, pageNum);
   }
}
