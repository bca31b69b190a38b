package com.mbridge.msdk.video.dynview.j;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.aa_2;
import com.mbridge.msdk.foundation.tools.ac_2;
import com.mbridge.msdk.foundation.tools.ae_2;
import com.mbridge.msdk.foundation.tools.aj;
import com.mbridge.msdk.foundation.tools.n;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public final com.mbridge.msdk.video.dynview.c_2 a(Context context, List<CampaignEx> campaigns) {
        if (campaigns == null) return null;
        try {
            float popSize = aj.f(com.mbridge.msdk.foundation.controller.c_2.l().c());
            float nativeSize = aj.e(com.mbridge.msdk.foundation.controller.c_2.l().c());
            List tplList = new ArrayList();
            int templateMode = 1;
            int tid = 0;
            String mof_template_url = "";
            int dynamicTempCode = 0;
            if (campaigns.size() > 0 && campaigns.get(0) != null) {
                CampaignEx campaignEx0 = campaigns.get(0);
                if (campaignEx0 != null && campaignEx0.getRewardTemplateMode() != null) {
                    templateMode = campaignEx0.getRewardTemplateMode().b();
                }
                tid = campaigns.get(0).getMof_tplid();
                mof_template_url = campaigns.get(0).getMof_template_url();
                dynamicTempCode = campaigns.get(0).getDynamicTempCode();
            }
            if (tid != 0 && !TextUtils.isEmpty(mof_template_url)) {
                String tempPath = n.a(0, "" + tid, mof_template_url);
                String tempUnZipPath = StringDecoder.decode("", "") + tid + StringDecoder.decode("", "") + templateMode;
                tplList = ac_2.a(tempPath, tempUnZipPath);
            }
            String templateKey;
            int adTemplateType;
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
            return new com.mbridge.msdk.video.dynview.c_2.a_2().a(context).a(templateKey).a(1)
                    .a(nativeSize)
                    .b(popSize)
                    .a(campaigns)
                    .b(adTemplateType)
                    .b(tplList)
                    .e(dynamicTempCode)
                    .d(tid)
                    .a();
        } catch (Exception e) {
            ae_2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }


    public final com.mbridge.msdk.video.dynview.c_2 b(View apk, CampaignEx campaignEx) {
        if (campaignEx == null) return null;
        try {
            String adTypeStr = StringDecoder.decode("", "");
            String unitId = campaignEx.getCampaignUnitId();
            com.mbridge.msdk.videocommon.d.c_2 videoUnitCache = com.mbridge.msdk.videocommon.d.b_2.a()
                    .a(com.mbridge.msdk.foundation.controller.c_2.l().k(), unitId, false);
            int videoOrientation = 0;
            if (videoUnitCache != null) {
                videoOrientation = videoUnitCache.g();
            }
            ArrayList campaigns = new ArrayList();
            campaigns.add(campaignEx);
            return new com.mbridge.msdk.video.dynview.c_2.a_2().a(adTypeStr).a(3)
                    .a(campaigns)
                    .a(apk.getContext())
                    .a(apk)
                    .c(videoOrientation)
                    .b(aa_2.r(apk.getContext()))
                    .a();
        } catch (Exception e) {
            ae_2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    public final com.mbridge.msdk.video.dynview.c_2 b(Context context, List<CampaignEx> list) {
        try {
            if (list == null || list.size() == 0) return null;
            float popSize = aj.f(com.mbridge.msdk.foundation.controller.c_2.l().c());
            float nativeSize = aj.e(com.mbridge.msdk.foundation.controller.c_2.l().c());
            List tplList = new ArrayList();
            int dynamicTempCode = list.get(0).getDynamicTempCode();
            int tid = list.get(0).getMof_tplid();
            String mof_template_url = list.get(0).getMof_template_url();
            int videoOrientation = aa_2.r(context);
            if (tid != 0 && !TextUtils.isEmpty(mof_template_url)) {
                String tempPath = n.a(0, "" + tid, mof_template_url);
                String tempUnZipPath = StringDecoder.decode("", "") + tid + StringDecoder.decode("", "") + videoOrientation;
                tplList = ac_2.a(tempPath, tempUnZipPath);
            }
            String templateKey = StringDecoder.decode(videoOrientation == 1 ? "" : "", "");
            return new com.mbridge.msdk.video.dynview.c_2.a_2().a(templateKey).a(5).a(context)
                    .a(nativeSize).b(popSize)
                    .a(list)
                    .b(videoOrientation)
                    .b(tplList)
                    .e(dynamicTempCode)
                    .d(tid)
                    .a();
        } catch (Exception e) {
            ae_2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    public final com.mbridge.msdk.video.dynview.c_2 a(View apk, CampaignEx campaignEx) {
        if (campaignEx == null) return null;
        try {
            List defaultFrames = new ArrayList();
            String str_campaignUnitId = campaignEx.getCampaignUnitId();

            CampaignEx.c_2 rewardEndcardMode = campaignEx.getRewardTemplateMode();
            int defaultFrameNum = 0;
            int templateId = 0;
            String config = "";
            if (rewardEndcardMode != null) {
                templateId = campaignEx.getRewardTemplateMode().f();
                config = campaignEx.getRewardTemplateMode().e();
            }

            int skipTime = aj.a(config, StringDecoder.decode("", ""), -5);
            String adTypeStr;
            if (templateId != 0 && templateId != 102 && templateId != 202) {
                adTypeStr = StringDecoder.decode("", "") + templateId;
            } else {
                adTypeStr = StringDecoder.decode("", "");
            }
            boolean b_progress = com.mbridge.msdk.video.dynview.i.a_2.a(config);
            com.mbridge.msdk.videocommon.d.c_2 videoUnitCache = com.mbridge.msdk.videocommon.d.b_2.a()
                    .a(com.mbridge.msdk.foundation.controller.c_2.l().k(), str_campaignUnitId, false);
            int videoOrientation = defaultFrameNum;
            if (videoUnitCache != null) {
                videoOrientation = videoUnitCache.g();
            }
            List tplList = defaultFrames;
            if (!TextUtils.isEmpty(config)) {
                String tempPath = n.a(1, "" + templateId, config);
                tplList = ac_2.a(tempPath, StringDecoder.decode("", "") + templateId);
            }
            ArrayList campaigns = new ArrayList();
            campaigns.add(campaignEx);
            return new com.mbridge.msdk.video.dynview.c_2.a_2().a(adTypeStr).a(2).a(campaigns).a(apk.getContext()).a(apk).c(videoOrientation).f(skipTime)
                    .b(aa_2.r(apk.getContext()))
                    .d(templateId).a(b_progress).b(tplList).e(campaignEx.getDynamicTempCode()).a();

        } catch (Exception e) {
            ae_2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    public final com.mbridge.msdk.video.dynview.c_2 a(Context context, CampaignEx campaignEx, int templateId, String adType) {
        if (campaignEx == null) return null;
        try {
            long rid = campaignEx.getEcTemplateId();
            int videoOrientation = aa_2.r(context);
            aj.l(campaignEx.getendcard_url());
            int skipTime = aj.a(campaignEx.getendcard_url(), StringDecoder.decode("", ""), 1);

            String templateKey;
            String unZipPath;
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
                String tempPath = n.a(2, "" + templateId, campaignEx.getendcard_url());
                tplList = ac_2.a(tempPath, unZipPath);
            }
            return new com.mbridge.msdk.video.dynview.c_2.a_2().a(templateKey).a(4).a(context)
                    .b(aa_2.r(context))
                    .b(tplList)
                    .e(campaignEx.getDynamicTempCode())
                    .d(templateId)
                    .b(adType)
                    .g(skipTime)
                    .a();
        } catch (Exception e) {
            ae_2.b(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

}
