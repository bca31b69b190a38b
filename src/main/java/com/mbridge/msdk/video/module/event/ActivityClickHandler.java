/*
 * Handles event type 106 for an activity-based ad. It builds a URL from the campaign's click URL,
 * opens it with an Intent and then finishes the activity. Every event is first logged through
 * BaseEventHandler.onEvent.
 */
package com.mbridge.msdk.video.module.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.click.ClickUrlUtils;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;

/**
 * Activity 行为广告点击事件处理
 */
public class ActivityClickHandler extends BaseEventHandler {
    private Activity activity;
    private CampaignEx campaign;

    public ActivityClickHandler(Activity activity, CampaignEx campaign) {
        this.activity = activity;
        this.campaign = campaign;
    }

    @Override
    public void onEvent(int type, Object msg) {
        super.onEvent(type, msg);
        // Only type 106 causes the launch and finish; the superclass logs every other type and
        // nothing else happens.
        if (type == 106) {
            // With a null activity or campaign the event is only logged, and the activity is not
            // finished.
            if (activity != null && campaign != null) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decode("", ""));
                    String url = ClickUrlUtils.buildUrl(campaign.getClickURL(),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    // An empty built URL skips startActivity, but the activity is still finished
                    // below.
                    if (!TextUtils.isEmpty(url)) {
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    }
                } catch (Throwable th) {
                    // Any failure, such as startActivity finding no activity for the intent, is
                    // logged here and does not stop the finish call that follows.
                    Logger2.e(StringDecoder.decode("", ""), th.getMessage(), th);
                }

                //关闭页面
                activity.finish();
            }
        }
    }
}
