/*
 * Builds DynamicViewParams through its Builder for five kinds of dynamic ad views, and each public
 * method sets a different kind value from 1 to 5. Each method reads template id, template address
 * or config, and orientation from the first or only CampaignEx, then picks a template name. When a
 * downloaded template exists, it lists the files of the template's unpacked folder through
 * templatePath and templateDirs. Any exception inside a method is logged and the method returns
 * null.
 */
package com.mbridge.msdk.video.dynview.j;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.dynview.DynamicViewParams;
import com.mbridge.msdk.videocommon.settings.CacheManager;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import decoder.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no fields, so each method depends only on its arguments and on SDK singletons.
 */
public final class c_2 {
    /**
     * Builds kind-1 params for a campaign list. A null list returns null, but an empty list still
     * builds params with template id 0, mode 1 and no files. In the default orientation branch a
     * null context throws, which is caught, and the method returns null.
     */
    public final DynamicViewParams a(Context context, List<CampaignEx> campaigns) {
        if (campaigns == null) return null;
        try {
            // Sizes come from the SDK's own context, not the caller's, and are passed to size() as
            // width then height; for example, 1080x2340 px at density 3.0 gives 360 by 780 dp.
            float popSize = heightDp(SdkController.getInstance().getContext());
            float nativeSize = widthDp(SdkController.getInstance().getContext());
            List tplList = new ArrayList();
            int templateMode = 1;
            int tid = 0;
            String mof_template_url = "";
            int dynamicTempCode = 0;
            // Only the first campaign supplies the template fields; the rest of the list is passed
            // through unread.
            if (campaigns.size() > 0 && campaigns.get(0) != null) {
                CampaignEx campaignEx0 = campaigns.get(0);
                if (campaignEx0 != null && campaignEx0.getRewardTemplateMode() != null) {
                    templateMode = campaignEx0.getRewardTemplateMode().getOrientation();
                }
                tid = campaigns.get(0).getMof_tplid();
                mof_template_url = campaigns.get(0).getMof_template_url();
                dynamicTempCode = campaigns.get(0).getDynamicTempCode();
            }
            // The template needs both a nonzero id and an address; otherwise tplList stays empty
            // and the builder gets no files.
            if (tid != 0 && !TextUtils.isEmpty(mof_template_url)) {
                String tempPath = templatePath(mof_template_url);
                // The sub folder name joins the template id and the mode, so each id and mode pair
                // has its own folder. templateDirs falls back to the root folder when that sub
                // folder is absent.
                String tempUnZipPath = StringDecoder.decode("", "") + tid + StringDecoder.decode("", "") + templateMode;
                tplList = templateDirs(tempPath, tempUnZipPath);
            }
            String templateKey;
            int adTemplateType;
            // Modes 1 and 2 map straight to orientation 1 and 2; any other mode, 0 included,
            // follows the device. For example, mode 3 on a landscape device gives 2.
            switch (templateMode) {
                case 1:
                    adTemplateType = 1;
                    templateKey = StringDecoder.decode("", "");
                    break;
                case 2:
                    adTemplateType = 2;
                    templateKey = StringDecoder.decode("", "");
                    break;
                default:
                    // 2 is Configuration.ORIENTATION_LANDSCAPE
                    if (context.getResources().getConfiguration().orientation == 2) {
                        adTemplateType = 2;
                        templateKey = StringDecoder.decode("", "");
                    } else {
                        adTemplateType = 1;
                        templateKey = StringDecoder.decode("", "");
                    }
                    break;
            }
            return new DynamicViewParams.Builder().context(context).templateName(templateKey).kind(1)
                    .size(nativeSize, popSize)
                    .campaigns(campaigns)
                    .orientation(adTemplateType)
                    .fileDirs(tplList)
                    .dynamicTempCode(dynamicTempCode)
                    .templateType(tid)
                    .build();
        } catch (Exception e) {
            // Only the exception message is logged, and the method then falls through to return
            // null.
            Logger2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }


    /**
     * Builds kind-3 params for one campaign, with the given view as ctaView. Context and device
     * orientation both come from that view. Video orientation comes from the unit settings for the
     * app id and the campaign's unit id, and is 0 when there are none.
     */
    public final DynamicViewParams b(View apk, CampaignEx campaignEx) {
        if (campaignEx == null) return null;
        try {
            String adTypeStr = StringDecoder.decode("", "");
            String unitId = campaignEx.getCampaignUnitId();
            VideoUnitSettings videoUnitCache = CacheManager.getInstance()
                    .getCampaignOrDefault(SdkController.getInstance().getAppId(), unitId, false);
            int videoOrientation = 0;
            if (videoUnitCache != null) {
                videoOrientation = videoUnitCache.getOrientation();
            }
            // The builder takes a list, so the single campaign is wrapped in one.
            ArrayList campaigns = new ArrayList();
            campaigns.add(campaignEx);
            return new DynamicViewParams.Builder().templateName(adTypeStr).kind(3)
                    .campaigns(campaigns)
                    .context(apk.getContext())
                    .ctaView(apk)
                    .videoOrientation(videoOrientation)
                    .orientation(DeviceUtils.getOrientation(apk.getContext()))
                    .build();
        } catch (Exception e) {
            Logger2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    /**
     * Builds kind-5 params. Unlike the kind-1 method, it rejects an empty list. It also uses the
     * device orientation, not the campaign's template mode, for both the folder name and the
     * template name.
     */
    public final DynamicViewParams b(Context context, List<CampaignEx> list) {
        try {
            if (list == null || list.size() == 0) return null;
            float popSize = heightDp(SdkController.getInstance().getContext());
            float nativeSize = widthDp(SdkController.getInstance().getContext());
            List tplList = new ArrayList();
            int dynamicTempCode = list.get(0).getDynamicTempCode();
            int tid = list.get(0).getMof_tplid();
            String mof_template_url = list.get(0).getMof_template_url();
            int videoOrientation = DeviceUtils.getOrientation(context);
            if (tid != 0 && !TextUtils.isEmpty(mof_template_url)) {
                String tempPath = templatePath(mof_template_url);
                String tempUnZipPath = StringDecoder.decode("", "") + tid + StringDecoder.decode("", "") + videoOrientation;
                tplList = templateDirs(tempPath, tempUnZipPath);
            }
            // Orientation 1 selects one template name and any other value selects the other.
            String templateKey = StringDecoder.decode(videoOrientation == 1 ? "" : "", "");
            return new DynamicViewParams.Builder().templateName(templateKey).kind(5).context(context)
                    .size(nativeSize, popSize)
                    .campaigns(list)
                    .orientation(videoOrientation)
                    .fileDirs(tplList)
                    .dynamicTempCode(dynamicTempCode)
                    .templateType(tid)
                    .build();
        } catch (Exception e) {
            Logger2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    /**
     * Builds kind-2 params for one campaign and its view. Without a RewardTemplateMode the
     * template id is 0 and the config is empty. That gives a skip time of -5, progress off and no
     * template files.
     */
    public final DynamicViewParams a(View apk, CampaignEx campaignEx) {
        if (campaignEx == null) return null;
        try {
            List defaultFrames = new ArrayList();
            String str_campaignUnitId = campaignEx.getCampaignUnitId();

            CampaignEx.RewardTemplateMode rewardEndcardMode = campaignEx.getRewardTemplateMode();
            int defaultFrameNum = 0;
            int templateId = 0;
            String config = "";
            if (rewardEndcardMode != null) {
                templateId = campaignEx.getRewardTemplateMode().getTemplateId();
                config = campaignEx.getRewardTemplateMode().getTemplateConfig();
            }

            // The config is parsed as JSON. The skip time is -5 when the config is empty, is not
            // valid JSON, or lacks the key.
            int skipTime = configInt(config, StringDecoder.decode("", ""), -5);
            String adTypeStr;
            // Ids 0, 102 and 202 share one fixed template name. Any other id is appended to a
            // prefix, so id 305 yields that prefix followed by "305".
            if (templateId != 0 && templateId != 102 && templateId != 202) {
                adTypeStr = StringDecoder.decode("", "") + templateId;
            } else {
                adTypeStr = StringDecoder.decode("", "");
            }
            // Progress is on only when the value is exactly 1; any other number or a missing key
            // leaves it off.
            boolean b_progress = configInt(config, StringDecoder.decode("", ""), 0) == 1;
            VideoUnitSettings videoUnitCache = CacheManager.getInstance()
                    .getCampaignOrDefault(SdkController.getInstance().getAppId(), str_campaignUnitId, false);
            // defaultFrameNum is 0, so the video orientation is 0 when there are no unit settings.
            int videoOrientation = defaultFrameNum;
            if (videoUnitCache != null) {
                videoOrientation = videoUnitCache.getOrientation();
            }
            List tplList = defaultFrames;
            // The config text itself is the lookup key for the downloaded template, and the sub
            // folder is named from the template id alone.
            if (!TextUtils.isEmpty(config)) {
                String tempPath = templatePath(config);
                tplList = templateDirs(tempPath, StringDecoder.decode("", "") + templateId);
            }
            ArrayList campaigns = new ArrayList();
            campaigns.add(campaignEx);
            // Two orientations are kept apart: orientation is the device's current one, and
            // videoOrientation comes from unit settings.
            return new DynamicViewParams.Builder().templateName(adTypeStr).kind(2).campaigns(campaigns).context(apk.getContext()).ctaView(apk).videoOrientation(videoOrientation).skipTime(skipTime)
                    .orientation(DeviceUtils.getOrientation(apk.getContext()))
                    .templateType(templateId).progressEnabled(b_progress).fileDirs(tplList).dynamicTempCode(campaignEx.getDynamicTempCode()).build();

        } catch (Exception e) {
            Logger2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    /**
     * Builds kind-4 params from the campaign's end card address. templateType is the templateId
     * argument, not a campaign field, and no campaign list is handed to the builder.
     */
    public final DynamicViewParams a(Context context, CampaignEx campaignEx, int templateId, String adType) {
        if (campaignEx == null) return null;
        try {
            long rid = campaignEx.getEcTemplateId();
            int videoOrientation = DeviceUtils.getOrientation(context);
            // The end card address is read as JSON. Text that does not parse makes configInt
            // return the default 1.
            int skipTime = configInt(campaignEx.getendcard_url(), StringDecoder.decode("", ""), 1);

            String templateKey;
            String unZipPath;
            // Template 1302 gets a name chosen by orientation with the id appended, and a folder
            // ending in the id. Other ids use an orientation-only name and the folder prefix plus
            // adType plus orientation; for example, orientation 2 gives a folder ending in adType
            // followed by "2".
            if (rid == 1302) {
                if (videoOrientation == 1) {
                    templateKey = StringDecoder.decode("", "") + rid;
                } else {
                    templateKey = StringDecoder.decode("", "") + rid;
                }
                unZipPath = StringDecoder.decode("", "") + adType + videoOrientation + StringDecoder.decode("", "") + rid;
            } else {
                templateKey = StringDecoder.decode(videoOrientation == 1 ? "" : "", "");
                unZipPath = StringDecoder.decode("", "") + adType + videoOrientation;
            }

            List tplList = new ArrayList();
            if (!TextUtils.isEmpty(campaignEx.getendcard_url())) {
                String tempPath = templatePath(campaignEx.getendcard_url());
                tplList = templateDirs(tempPath, unZipPath);
            }
            // Orientation is read from the device again here, and gives the same value as
            // videoOrientation unless the device rotated in between.
            return new DynamicViewParams.Builder().templateName(templateKey).kind(4).context(context)
                    .orientation(DeviceUtils.getOrientation(context))
                    .fileDirs(tplList)
                    .dynamicTempCode(campaignEx.getDynamicTempCode())
                    .templateType(templateId)
                    .adType(adType)
                    .skipTime(skipTime)
                    .build();
        } catch (Exception e) {
            Logger2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }


    /**
     * Screen pixels divided by density gives dp. A null context returns 0 without calling
     * DensityUtils.
     */
    private static float widthDp(Context context) {
        return context == null ? 0f : DensityUtils.getScreenWidth(context) / DensityUtils.getDensity(context);
    }

    private static float heightDp(Context context) {
        return context == null ? 0f : DensityUtils.getScreenHeight(context) / DensityUtils.getDensity(context);
    }

    // Where the downloaded template of this address was unpacked ("" when it is not there).
    private static String templatePath(String url) {
        // A null address from the download manager becomes "", which templateDirs treats as no
        // template.
        String path = H5DownLoadManager.getInstance().getH5ResAddress(url);
        return path == null ? "" : path;
    }

    // The files of the template folder (or of its sub folder), which the dynamic view is built from.
    private static List<String> templateDirs(String path, String subDir) {
        List<String> out = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return out;
        }
        // A null subDir resolves to the root template folder itself.
        File dir = new File(path, subDir == null ? "" : subDir);
        // If the sub folder is not a directory the root is listed instead. listFiles returns null
        // when neither is readable as a directory, which yields an empty list.
        File[] files = (dir.isDirectory() ? dir : new File(path)).listFiles();
        if (files != null) {
            // Sorting by path name gives a stable file order between calls.
            Arrays.sort(files);
            for (File f : files) {
                // Sub folders are listed alongside files, each as an absolute path.
                out.add(f.getAbsolutePath());
            }
        }
        return out;
    }

    /**
     * Returns def for an empty string, text that is not JSON, or a missing key. optInt also turns
     * a numeric string value into its int.
     */
    private static int configInt(String json, String key, int def) {
        try {
            return TextUtils.isEmpty(json) ? def : new JSONObject(json).optInt(key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
