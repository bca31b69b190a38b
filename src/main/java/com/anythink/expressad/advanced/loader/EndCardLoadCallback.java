/*
 * Turns the download outcome of a campaign's end-card resource into a message on the loader's main
 * handler. Success sends code 4 with the campaign and result type 2. Failure clears the view's
 * end-card flag and sends code 2 with a Bundle holding the campaign and the reason.
 */
package com.anythink.expressad.advanced.loader;

import android.os.Bundle;
import android.os.Message;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.videocommon.download.ResourceDownloadManager;

final class EndCardLoadCallback implements ResourceDownloadManager.SplashLoadCallback {
    public final NativeAdvancedLoader loader;
    public final CampaignInfo campaign;
    public final int resultType;

    public EndCardLoadCallback(NativeAdvancedLoader loader, CampaignInfo campaign) {
        this.loader = loader;
        this.campaign = campaign;
        this.resultType = 2;
    }

    /**
     * Sends only when the loader has a handler; the handler's case 4 then marks the view's end
     * card ready and re-checks whether the whole ad can be reported as loaded.
     */
    public final void onResourceReady(String url) {
        NativeAdvancedLoader.getLogTag();
        if (NativeAdvancedLoader.getMainHandler(this.loader) != null) {
            Message message = Message.obtain();
            message.what = 4;
            message.obj = this.campaign;
            message.arg1 = this.resultType;
            NativeAdvancedLoader.getMainHandler(this.loader).sendMessage(message);
        }
    }

    /**
     * The loader turns code 2 into error 6, which ends the load unless a success or failure was
     * already reported.
     */
    public final void onResourceError(String reason, String url) {
        NativeAdvancedLoader.getLogTag();
        if (NativeAdvancedLoader.getAdvancedView(this.loader) != null) {
            NativeAdvancedLoader.getAdvancedView(this.loader).setEndCardReady(false);
        }
        Message message = Message.obtain();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable(a3.a_2.o("", ""), this.campaign);
        bundle.putString(a3.a_2.o("", ""), reason);
        message.obj = bundle;
        NativeAdvancedLoader.getMainHandler(this.loader).sendMessage(message);
    }
}
