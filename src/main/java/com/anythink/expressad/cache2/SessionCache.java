/*
 * Keeps one PageLoader per campaign in a process-wide singleton. Each key is a string built from
 * the campaign's request id, campaign id and unit id, in that order. putEntry replaces any loader
 * under a key, getOrCreateEntry returns the stored loader or builds and stores a new one, and
 * removeEntry drops one. Each method casts the CampaignInfo to CampaignDetail to read the campaign
 * id, and any exception from that cast or later is swallowed, with getOrCreateEntry then returning
 * null.
 */
package com.anythink.expressad.cache2;

import com.anythink.expressad.ExpressAdConstants;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.out.CampaignDetail;

import java.util.concurrent.ConcurrentHashMap;

public class SessionCache {
    /**
     * Maps the request, campaign and unit key to the loader for that campaign.
     */
    private ConcurrentHashMap<String, PageLoader> sessions = new ConcurrentHashMap<>();
    private static String tag = codec.StringDecoder.o("", "");

    static {
        tag = "";
    }

    private SessionCache() {
    }

    /**
     * INSTANCE is built when this holder class is first loaded, on the first getInstance call, and
     * JVM class initialization runs that only once.
     */
    public static final class InstanceHolder {
        private static final SessionCache INSTANCE = new SessionCache();

        private InstanceHolder() {
        }

        public static SessionCache getInstance() {
            return INSTANCE;
        }
    }

    public static SessionCache getInstance() {
        return InstanceHolder.getInstance();
    }

    private void removeEntry(final CampaignInfo campaignInfo) {
        if (campaignInfo == null) {
            return;
        }
        try {
            final CampaignDetail campaignEx = (CampaignDetail) campaignInfo;
            String padid = campaignInfo.getRequestId() + codec.StringDecoder.o("", "") + campaignEx.getCampaignId()
                    + codec.StringDecoder.o("", "") + campaignInfo.getUnitId();
            if (sessions.containsKey(padid)) {
                sessions.remove(padid);
            }
        } catch (final Exception ignored) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                ignored.getMessage();
            }
        }
    }

    public final void putEntry(final PageLoader pageLoader, final CampaignInfo campaignInfo) {
        // Null input is ignored rather than stored, since ConcurrentHashMap rejects null keys and
        // values.
        if (campaignInfo == null || pageLoader == null) {
            return;
        }
        try {
            final CampaignDetail campaignEx = (CampaignDetail) campaignInfo;
            String padid = campaignInfo.getRequestId() + codec.StringDecoder.o("", "") + campaignEx.getCampaignId()
                    + codec.StringDecoder.o("", "") + campaignInfo.getUnitId();
            if (sessions.containsKey(padid)) {
                sessions.remove(padid);
            }
            sessions.put(padid, pageLoader);
        } catch (final Exception ignored) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                ignored.getMessage();
            }
        }
    }

    public final PageLoader getOrCreateEntry(final CampaignInfo campaignInfo) {
        if (campaignInfo == null) {
            return null;
        }
        try {
            final CampaignDetail campaignEx = (CampaignDetail) campaignInfo;
            String padid = campaignInfo.getRequestId() + codec.StringDecoder.o("", "") + campaignEx.getCampaignId()
                    + codec.StringDecoder.o("", "") + campaignInfo.getUnitId();
            // Campaigns with equal request, campaign and unit ids share one loader; a new loader
            // takes the campaign plus its unit and request ids.
            if (sessions.containsKey(padid)) {
                return sessions.get(padid);
            } else {
                PageLoader pageLoader = new PageLoader(campaignInfo, campaignInfo.getUnitId(), campaignInfo.getRequestId());
                sessions.put(padid, pageLoader);
                return pageLoader;
            }
        } catch (final Exception ignored) {
            if (ExpressAdConstants.DEBUG_ENABLED) {
                ignored.getMessage();
            }
            return null;
        }
    }
}
