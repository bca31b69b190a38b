package com.mbridge.msdk.click;

import com.mbridge.msdk.out.Campaign;

/** Told how an ad click's redirect chain goes. */
public interface RedirectionListener {
    void onStartRedirection(Campaign campaign, String url);

    void onFinishRedirection(Campaign campaign, String url);

    void onRedirectionFailed(Campaign campaign, String url);
}
