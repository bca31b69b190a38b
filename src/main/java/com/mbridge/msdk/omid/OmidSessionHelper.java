/*
 * Builds Open Measurement ad sessions for native and WebView ads, and downloads, caches and
 * injects the two script bodies those sessions rely on. The service script and the H5 script each
 * live in a static field on MBridgeConstans. Each is downloaded by a fetch method, written to disk
 * on a new thread by a matching save method, and read back from that file when the field is empty.
 * createSession and createHtmlSession fill the service field lazily, activate the SDK, then build
 * a configuration and a context; createSession also turns the ad's JSON resource list into
 * verification resources. injectH5Content swaps two markers in ad markup for the H5 script and the
 * verification URL.
 */
package com.mbridge.msdk.omid;

import com.mbridge.msdk.foundation.same.net.params.BaseParams;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.Omid;
import com.iab.omid.library.mmadbridge.adsession.AdSession;
import com.iab.omid.library.mmadbridge.adsession.AdSessionConfiguration;
import com.iab.omid.library.mmadbridge.adsession.AdSessionContext;
import com.iab.omid.library.mmadbridge.adsession.CreativeType;
import com.iab.omid.library.mmadbridge.adsession.ImpressionType;
import com.iab.omid.library.mmadbridge.adsession.Owner;
import com.iab.omid.library.mmadbridge.adsession.Partner;
import com.iab.omid.library.mmadbridge.adsession.VerificationScriptResource;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.DomainNameUtils;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.net.callback.StringCallback;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.tools.FileUtil;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OmidSessionHelper {
	/**
	 * URL written into ad markup by injectH5Content; the static block ends by assigning
	 * DomainNameUtils.VERIFICATION_URL to it.
	 */
	public static String verificationUrl;

	static {
		verificationUrl = codec.StringDecoder.decode("", "");
		verificationUrl = DomainNameUtils.VERIFICATION_URL;
	}

	/**
	 * 创建 OMID 会话
	 *
	 * @return 创建成功返回有效值，否则， null
	 */
	public static AdSession createSession(Context context, boolean noMediaEvents, String content, String requestId, String campaignId, String unitId, String contentUrl, String requestIdNotice) {
		// The disk copy is read only when the in-memory field is empty, so a fetch that already
		// finished skips the file read; if the file is also absent the field stays empty and the
		// check below rejects the call.
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT)) {
			MBridgeConstans.OMID_JS_SERVICE_CONTENT = readServiceContentFromCache();
		}
		// 如果js内容为空或者获取资源json为空，则跳过
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT) || TextUtils.isEmpty(content)) {
			Logger2.debug(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")
					+ TextUtils.isEmpty(content) + codec.StringDecoder.decode("", "") + TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT));
			// Both missing-input cases send the same report and return null, so every caller must
			// handle a null session.
			new ErrorReporter(context).report(requestId, requestIdNotice, campaignId, unitId, codec.StringDecoder.decode("", ""));
			return null;
		}
		try {
			// Activation has to come before the Partner and AdSession factories are used;
			// activateOmid does nothing once the SDK is already active.
			activateOmid(context);

			// 创建合作伙伴
			Partner partner = Partner.createPartner(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
			// 创建广告会话配置，不需要媒体事件时媒体事件归属为 NONE
			CreativeType creativeType = CreativeType.NATIVE_DISPLAY;
			ImpressionType impressionType = ImpressionType.LOADED;
			Owner owner = Owner.NATIVE;
			// With noMediaEvents true the media-events owner is NONE, otherwise it is NATIVE like
			// the impression owner; the last argument false leaves verification scripts
			// unisolated.
			AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, owner, noMediaEvents ? Owner.NONE : owner, false);
			// 创建验证脚本资源，主要解析content中的资源
			List<VerificationScriptResource> resources = parseVerificationResources(content, context, requestId, campaignId, unitId, requestIdNotice);
			// 创建原生广告会话描述，把获取到的资源内容加上服务环境内容进行合并
			AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(partner, MBridgeConstans.OMID_JS_SERVICE_CONTENT, resources, contentUrl, requestId);
			// 创建广告会话
			AdSession adSession = AdSession.createAdSession(config, adSessionContext);
			Logger2.debug(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
			return adSession;
		} catch (IllegalArgumentException e) {
			Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
			new ErrorReporter(context).report(requestId, requestIdNotice, campaignId, unitId, codec.StringDecoder.decode("", "") + e.getMessage());
		} catch (Exception e) {
			Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
			new ErrorReporter(context).report(requestId, requestIdNotice, campaignId, unitId, codec.StringDecoder.decode("", "") + e.getMessage());
		}
		return null;
	}

	public static void activateOmid(Context context) {
		if (!Omid.isActive()) {
			Omid.activate(context);
		}
	}

	/**
	 * Reads the file that saveServiceContent writes under RESOURCE_OTHER; any exception, such as a
	 * missing file, gives an empty string.
	 */
	private static String readServiceContentFromCache() {
		String result;
		try {
			String dir = DirectoryManager.getPath(DirectoryType.RESOURCE_OTHER);
			String name = codec.StringDecoder.decode("", "");
			result = FileUtil.readText(new File(dir, name));
		} catch (Exception e) {
			Logger2.debug(codec.StringDecoder.decode("", ""), e.getMessage());
			result = "";
		}
		return result;
	}

	/**
	 * 为验证创建资源对象，从api获得的资源内容content文本(JSON数组)进行解析
	 *
	 * @param content 从广告结果中获取到的 omid 资源内容文本
	 * @return 解析后的资源列表
	 */
	private static List<VerificationScriptResource> parseVerificationResources(String content, Context context, String requestId, String campaignId, String unitId, String requestIdNotice) {

		// Created before parsing so any failure returns the entries parsed so far rather than
		// null.
		List<VerificationScriptResource> resources = new ArrayList<VerificationScriptResource>();

		try {
			// Content that is not a JSON array throws JSONException here, before any entry is
			// read, and the result is an empty list.
			JSONArray array = new JSONArray(content);
			if (content != null) {
				int i = 0;
				while (i < array.length()) {
					// Missing fields default to empty strings. An empty or invalid URL makes new
					// URL throw MalformedURLException, which ends the loop but keeps earlier
					// entries: three entries whose second lacks a URL yield a list of one.
					JSONObject oj = array.optJSONObject(i);
					String vendorKey = oj.optString(codec.StringDecoder.decode("", ""), "");
					URL url = new URL(oj.optString(codec.StringDecoder.decode("", ""), ""));
					String verificationParameters = oj.optString(codec.StringDecoder.decode("", ""), "");
					VerificationScriptResource resource;
					// With parameters present the resource carries the vendor key and parameters;
					// otherwise it is built from the URL alone.
					if (!TextUtils.isEmpty(verificationParameters)) {
						resource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, url, verificationParameters);
					} else {
						resource = TextUtils.isEmpty(vendorKey) ? VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url) : VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url);
					}
					resources.add(resource);
					i++;
				}
			}
		} catch (IllegalArgumentException e) {
			Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
			new ErrorReporter(context).report(requestId, requestIdNotice, campaignId, unitId, codec.StringDecoder.decode("", "") + e.getMessage());
		} catch (MalformedURLException e) {
			Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
			new ErrorReporter(context).report(requestId, requestIdNotice, campaignId, unitId, codec.StringDecoder.decode("", "") + e.getMessage());
		} catch (JSONException e) {
			Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
			new ErrorReporter(context).report(requestId, requestIdNotice, campaignId, unitId, codec.StringDecoder.decode("", "") + e.getMessage());
		}
		return resources;
	}

	/**
	 * Session for an ad rendered in a WebView, where the page's JavaScript owns impressions.
	 * campaignEx is dereferenced at once, so it must not be null. Unlike createSession, no
	 * exception is caught here; failures from the OMID factories reach the caller.
	 */
	public static AdSession createHtmlSession(Context context, WebView webView, String omidContent, CampaignEx campaignEx) {
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT)) {
			MBridgeConstans.OMID_JS_SERVICE_CONTENT = readServiceContentFromCache();
		}
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_H5_CONTENT)) {
			MBridgeConstans.OMID_JS_H5_CONTENT = readH5ContentFromCache();
		}
		// Only the service script and the campaign's omid field are checked; an empty H5 script
		// does not stop session creation.
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT) || TextUtils.isEmpty(campaignEx.getOmid())) {
			Logger2.debug(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")
					+ TextUtils.isEmpty(campaignEx.getOmid()) + codec.StringDecoder.decode("", "") + TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT));
			new ErrorReporter(context).report(campaignEx.getRequestId(), campaignEx.getRequestIdNotice(), campaignEx.getId(), campaignEx.getCampaignUnitId(), codec.StringDecoder.decode("", ""));
			return null;
		}
		CreativeType creativeType = CreativeType.DEFINED_BY_JAVASCRIPT;
		activateOmid(context);
		ImpressionType impressionType = ImpressionType.BEGIN_TO_RENDER;
		Owner owner = Owner.JAVASCRIPT;
		CreativeType htmlCreativeType = CreativeType.HTML_DISPLAY;
		// The JavaScript owner reports impressions from BEGIN_TO_RENDER, and media events have
		// owner NONE.
		AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, owner, Owner.NONE, false);
		Partner partner = Partner.createPartner(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
		// The HTML context is bound to the WebView and gets null content URL and custom reference
		// data.
		AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(partner, webView, null, null);
		// 创建广告会话
		AdSession adSession = AdSession.createAdSession(config, adSessionContext);
		// The same WebView is registered as the measured ad view.
		adSession.registerAdView(webView);
		return adSession;
	}

	/**
	 * With no URL configured, the in-memory script is cleared and reported even when context is
	 * null, since that check comes after. On success the body becomes the field and is saved to
	 * disk; on failure the field is left as it was.
	 */
	public static void fetchServiceContent(final Context context) {
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_URL)) {
			MBridgeConstans.OMID_JS_SERVICE_CONTENT = "";
			new ErrorReporter(context).report("", "", "", "", codec.StringDecoder.decode("", ""));
			return;
		}
		if (context == null) {
			return;
		}
		try {
			new BaseParams(context.getApplicationContext()).get(0, MBridgeConstans.OMID_JS_SERVICE_URL, null, new StringCallback() {
				@Override
				public final void onFailed(String failed) {
					Logger2.debug(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + failed);
					new ErrorReporter(context).report("", "", "", "", codec.StringDecoder.decode("", ""));
				}

				@Override
				public final void onLoaded(String url) {
					// The parameter named url carries the response body; it is live in memory
					// before the background write finishes.
					MBridgeConstans.OMID_JS_SERVICE_CONTENT = url;
					saveServiceContent(url);
				}
			});
		} catch (Exception e) {
			Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
		}
	}

	/**
	 * Writes on a new thread so the caller is not blocked: any old file is deleted, then the text
	 * is written with append false. Errors are only logged, which leaves the next cache read
	 * returning empty.
	 */
	public static void saveServiceContent(final String urlString) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String dir = DirectoryManager.getPath(DirectoryType.RESOURCE_OTHER);
					String name = codec.StringDecoder.decode("", "");
					File file = new File(dir, name);
					if (file.exists()) {
						file.delete();
					}
					// getBytes encodes with the platform default charset.
					FileUtil.writeBytes(file, urlString.getBytes(), false);
				} catch (Exception e) {
					Logger2.debug(codec.StringDecoder.decode("", ""), e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Same flow as fetchServiceContent, for the H5 script URL and field.
	 */
	public static void fetchH5Content(final Context context) {
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_H5_URL)) {
			MBridgeConstans.OMID_JS_H5_CONTENT = "";
			new ErrorReporter(context).report("", "", "", "", codec.StringDecoder.decode("", ""));
			return;
		}
		if (context == null) {
			return;
		}
		try {
			new BaseParams(context.getApplicationContext()).get(0, MBridgeConstans.OMID_JS_H5_URL, null, new StringCallback() {
				@Override
				public final void onFailed(String failed) {
					Logger2.debug(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + failed);
					new ErrorReporter(context).report("", "", "", "", codec.StringDecoder.decode("", ""));
				}

				@Override
				public final void onLoaded(String url) {
					MBridgeConstans.OMID_JS_H5_CONTENT = url;
					saveH5Content(url);
				}
			});
		} catch (Exception e) {
			Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
		}
	}

	/**
	 * Same flow as saveServiceContent, writing the file that readH5ContentFromCache reads.
	 */
	public static void saveH5Content(final String urlString) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String dir = DirectoryManager.getPath(DirectoryType.RESOURCE_OTHER);
					String name = codec.StringDecoder.decode("", "");
					File file = new File(dir, name);
					if (file.exists()) {
						file.delete();
					}
					FileUtil.writeBytes(file, urlString.getBytes(), false);
				} catch (Exception e) {
					Logger2.debug(codec.StringDecoder.decode("", ""), e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Checks that the file exists first, so a missing file returns the empty default without
	 * passing through the catch.
	 */
	private static String readH5ContentFromCache() {
		String result = "";
		try {
			String dir = DirectoryManager.getPath(DirectoryType.RESOURCE_OTHER);
			String name = codec.StringDecoder.decode("", "");
			File file = new File(dir, name);
			if (file.exists()) {
				result = FileUtil.readText(file);
			}
		} catch (Exception e) {
			Logger2.debug(codec.StringDecoder.decode("", ""), e.getMessage());
		}
		return result;
	}

	/**
	 * String.replace substitutes every literal occurrence of each marker, not a regex match. Null
	 * or empty content is returned unchanged; if the H5 script is still empty after the cache
	 * read, its marker is replaced with an empty string.
	 */
	public static String injectH5Content(String content) {
		if (TextUtils.isEmpty(MBridgeConstans.OMID_JS_H5_CONTENT)) {
			MBridgeConstans.OMID_JS_H5_CONTENT = readH5ContentFromCache();
		}
		if (!TextUtils.isEmpty(content)) {
			content = content.replace(codec.StringDecoder.decode("", ""), MBridgeConstans.OMID_JS_H5_CONTENT);
			content = content.replace(codec.StringDecoder.decode("", ""), verificationUrl);
		}
		return content;
	}

}
