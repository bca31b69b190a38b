/*
 * Forwards video cache results to the loader's main handler. Ready sends code 5 with the campaign,
 * which marks the view's video ready and re-checks readiness. An error sends code 2 with a Bundle
 * holding the campaign and the message, which ends the load with error 6 unless a result was
 * already sent.
 */
package com.anythink.expressad.advanced.loader;

import android.os.Bundle;
import android.os.Message;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.videocommon.listener.VideoLoadListener;

final class VideoCacheCallback implements VideoLoadListener {
    public final NativeAdvancedLoader loader;
    public final CampaignInfo campaign;

    public VideoCacheCallback(NativeAdvancedLoader loader, CampaignInfo campaign) {
        this.loader = loader;
        this.campaign = campaign;
    }

    public final void onVideoReady(String videoPath) {
        NativeAdvancedLoader.getLogTag();
        Message message = Message.obtain();
        message.obj = this.campaign;
        message.what = 5;
        NativeAdvancedLoader.getMainHandler(this.loader).sendMessage(message);
    }

    /**
     * Unlike the resource callbacks, no arg1 is set, since the failure case reads only the Bundle.
     */
    public final void onVideoError(String errorMessage, String videoUrl) {
        NativeAdvancedLoader.getLogTag();
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putSerializable(a3.a_2.o("", ""), this.campaign);
        bundle.putString(a3.a_2.o("", ""), errorMessage);
        message.obj = bundle;
        message.what = 2;
        NativeAdvancedLoader.getMainHandler(this.loader).sendMessage(message);
    }
}
