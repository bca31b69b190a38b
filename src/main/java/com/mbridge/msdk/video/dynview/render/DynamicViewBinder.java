/*
 * Writes the first campaign's app name, description and icon into a dynamic view that is already
 * inflated. Each target view is found by a resource name from StringDecoder.decode, which
 * ResourceHelper.getIdentifier turns into an id. A target that is absent or of the wrong type is
 * skipped. The icon arrives later, through BitmapLoader's listener, after bind has returned.
 */
package com.mbridge.msdk.video.dynview.render;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.image.BitmapLoader;
import com.mbridge.msdk.foundation.same.image.ImageLoadListener;
import com.mbridge.msdk.foundation.tools.ResourceHelper;
import com.mbridge.msdk.video.dynview.DynamicViewParams;

import java.util.Map;

import codec.StringDecoder;

/** Fills a dynamic view's title, description and icon (found by their resource names) from its first campaign. */
public final class DynamicViewBinder {
    /**
     * There is one shared instance, and bind keeps nothing between calls.
     */
    private static final DynamicViewBinder INSTANCE = new DynamicViewBinder();

    private DynamicViewBinder() {
    }

    public static DynamicViewBinder getInstance() {
        return INSTANCE;
    }

    public void bind(View root, DynamicViewParams params, Map<String, Object> extra) {
        // Nothing is bound unless there is a root and at least one campaign.
        if (root == null || params == null || params.getCampaigns() == null || params.getCampaigns().isEmpty()) {
            return;
        }
        // Only the first campaign fills the view; no later campaign is read here.
        CampaignEx campaign = params.getCampaigns().get(0);
        setText(root, StringDecoder.decode("", ""), campaign.getAppName());
        setText(root, StringDecoder.decode("", ""), campaign.getAppDesc());
        View icon = find(root, StringDecoder.decode("", ""));
        // The icon is fetched only when the target is an ImageView and the URL is not empty.
        if (icon instanceof ImageView && !TextUtils.isEmpty(campaign.getIconUrl())) {
            final ImageView image = (ImageView) icon;
            BitmapLoader.getInstance(root.getContext()).loadBitmap(campaign.getIconUrl(), new ImageLoadListener() {
                @Override
                public void onSuccessLoad(Bitmap bitmap, String url) {
                    // This runs when the bitmap has loaded. A failed load leaves the image as it
                    // was.
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onFailedLoad(String url, String error) {
                }
            });
        }
    }

    private static View find(View root, String name) {
        // An id of 0 means there is no such resource, so find returns null without searching the
        // tree.
        int id = ResourceHelper.getIdentifier(root.getContext(), name, StringDecoder.decode("", ""));
        return id == 0 ? null : root.findViewById(id);
    }

    private static void setText(View root, String name, String text) {
        View view = find(root, name);
        // A missing view, a view that is not a TextView, or a null text leaves the view unchanged.
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }
}
