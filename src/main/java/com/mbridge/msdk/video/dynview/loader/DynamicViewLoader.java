/*
 * Produces a view for an ad template and reports the result through a DynamicViewCallback. Each
 * non-empty constructor runs the whole load at once: it checks the params, tries
 * DynamicViewCreator when file directories are given, and otherwise inflates a layout resource
 * named by the template. It then binds and renders the view, and the render outcome comes back
 * through ViewBoundCallback. A static flag records whether the last load used the dynamically
 * created view; that flag is written into the params map and copied into the success result.
 */
package com.mbridge.msdk.video.dynview.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mbridge.msdk.dycreator.wrapper.DyAdType;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.dycreator.wrapper.DynamicViewCreator;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ResourceHelper;
import com.mbridge.msdk.video.dynview.DynamicViewResult;
import com.mbridge.msdk.video.dynview.DynamicViewParams;

import com.mbridge.msdk.video.dynview.error.DynamicViewError;
import com.mbridge.msdk.video.dynview.listener.DynamicViewRenderCallback;
import com.mbridge.msdk.video.dynview.listener.DynamicViewCallback;
import com.mbridge.msdk.video.dynview.render.DynamicViewBinder;
import com.mbridge.msdk.video.dynview.render.DynamicViewRenderer;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DynamicViewLoader {

    /**
     * Being static, this one value is shared by every loader, so each bindView call overwrites
     * what the previous load set.
     */
    private static boolean rewardShown;

    public DynamicViewLoader() {
    }

    public DynamicViewLoader(Context context, List<CampaignEx> baseAdCampaigns, DynamicViewCallback splashHelperListener, Map<String, Object> params) {
        // Derives a DynamicViewParams from the context and campaign list, then loads the same way
        // as the other constructor.
        DynamicViewParams dynamicViewParams = new com.mbridge.msdk.video.dynview.j.c_2().a(context, baseAdCampaigns);
        bindView(dynamicViewParams, splashHelperListener, params);
    }

    public DynamicViewLoader(DynamicViewParams dynamicViewParams, DynamicViewCallback splashHelperListener, Map<String, Object> params) {
        bindView(dynamicViewParams, splashHelperListener, params);
    }

    public static boolean isRewarded() {
        return rewardShown;
    }

    private void bindView(DynamicViewParams param, DynamicViewCallback listener, Map<String, Object> params) {
        // Without a listener there is nowhere to report to, so nothing is loaded and no error is
        // raised.
        if (listener == null) {
            return;
        }
        // The checks run in this order, and only the first failing one is reported; nothing is
        // inflated when any check fails.
        if (param == null) {
            listener.onFailure(DynamicViewError.CONFIG_NULL);
        } else if (param.getContext() == null) {
            listener.onFailure(DynamicViewError.CONTEXT_NULL);
        } else if (TextUtils.isEmpty(param.getTemplateName())) {
            listener.onFailure(DynamicViewError.LAYOUT_NAME_EMPTY);
        } else {
            try {
                View view;

                // When file directories are present, dynamic creation is tried first, using only
                // the first campaign, or null if the list is empty.
                if (param.getFileDirs() != null) {
                    CampaignEx ex = null;
                    if (param.getCampaigns() != null && param.getCampaigns().size() > 0) {
                        ex = param.getCampaigns().get(0);
                    }
                    try {
                        // Reporting sits in its own try block, so a failure to report never stops
                        // the view from loading.
                        ImageLoadReporter.report(SdkController.getInstance().getContext(), DyAdType.REWARD + "",
                                param.getUnitId(), StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), ex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DyOption option = new DyOption.Builder().campaignEx(ex)
                            .fileDirs(param.getFileDirs())
                            .dyAdType(DyAdType.REWARD)
                            .orientation(param.getOrientation())
                            .templateType(param.getTemplateType()).build();
                    view = DynamicViewCreator.getInstance().createDynamicView(option);
                    // A null view from the creator falls back to inflating the named layout and
                    // clears the flag.
                    if (view != null) {
                        rewardShown = true;
                        try {
                            ImageLoadReporter.report(SdkController.getInstance().getContext(), DyAdType.REWARD + "",
                                    param.getUnitId(), StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""), ex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        rewardShown = false;
                        // If the lookup gives no valid layout id, inflate throws and the outer
                        // catch reports INFLATE_FAILED.
                        int layoutId = ResourceHelper.getIdentifier(param.getContext(), param.getTemplateName(), StringDecoder.decode("", ""));
                        view = LayoutInflater.from(param.getContext()).inflate(layoutId, null);
                    }
                } else {
                    rewardShown = false;
                    int layoutId = ResourceHelper.getIdentifier(param.getContext(), param.getTemplateName(), StringDecoder.decode("", ""));
                    view = LayoutInflater.from(param.getContext()).inflate(layoutId, null);
                }
                if (params == null) {
                    // A map supplied by the caller is modified in place; only a null map is
                    // replaced with a fresh HashMap.
                    params = new HashMap<>();
                }
                params.put(StringDecoder.decode("", ""), rewardShown);
                // Binding runs before rendering. Success or failure then reaches the listener only
                // through ViewBoundCallback, not from this method.
                DynamicViewBinder.getInstance().bind(view, param, params);
                DynamicViewRenderer.getInstance().render(view, param, params, new ViewBoundCallback(listener));
            } catch (Exception ex) {
                Logger2.error(StringDecoder.decode("", ""), ex.getMessage());
                listener.onFailure(DynamicViewError.INFLATE_FAILED);
            }
        }
    }

    /**
     * Converts the renderer's callback into a DynamicViewResult, or forwards its error unchanged,
     * to the caller's listener.
     */
    class ViewBoundCallback implements DynamicViewRenderCallback {

        final DynamicViewCallback listener;

        ViewBoundCallback(DynamicViewCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onViewBound(View realContentView, List<View> viewList) {
            DynamicViewResult result = new DynamicViewResult();
            result.setView(realContentView);
            result.setViews(viewList);
            // The static flag is read when this callback fires, so a load started in the meantime
            // can change the value reported here.
            result.setRewarded(isRewarded());
            this.listener.onSuccess(result);
        }

        @Override
        public void onError(DynamicViewError error) {
            this.listener.onFailure(error);
        }
    }
}
