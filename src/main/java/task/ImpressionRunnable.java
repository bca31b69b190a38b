package task;

import com.tp.adx.sdk.ui.InnerActivity;

/** After the impression: an HTML ad has now been shown through, which its show-end event reports. */
public final class ImpressionRunnable implements Runnable {
    public final InnerActivity owner;

    public ImpressionRunnable(InnerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isHtmlAd && owner.eventMessage != null) {
            owner.eventMessage.sendShowEndAd(1);
        }
    }
}
