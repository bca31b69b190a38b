/*
 * Builds an Open Measurement session for a natively rendered ad. It activates the OM SDK when
 * needed, wraps the optional verification script in a resource list, and creates a partner, a
 * native session context and a session configuration. It returns the new, not yet started session.
 */
package com.tp.ads.adx.utils;

import android.content.Context;

import com.iab.omid.library.tradplus.Omid;
import com.iab.omid.library.tradplus.adsession.AdSession;
import com.iab.omid.library.tradplus.adsession.AdSessionConfiguration;
import com.iab.omid.library.tradplus.adsession.AdSessionContext;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.ImpressionType;
import com.iab.omid.library.tradplus.adsession.Owner;
import com.iab.omid.library.tradplus.adsession.Partner;
import com.iab.omid.library.tradplus.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import codec.StringDecoder;

/** Builds the measurement session of a natively rendered ad. */
public final class AdSessionUtil {
    /**
     * Passed as the OM SDK script content for every native session context built below.
     */
    public static String omidJs = "";

    public static AdSession getNativeAdSession(Context context, URL scriptUrl, String verificationParameters, String vendorKey,
                                               String customReferenceData, CreativeType creativeType) {
        // Activates only when the OM SDK is not already active.
        if (!Omid.isActive()) Omid.activate(context);
        List<VerificationScriptResource> resources = new ArrayList<>();
        if (scriptUrl != null) {
            // Parameters are used only when both the vendor key and parameters are present. A null
            // script URL leaves the list empty.
            resources.add(vendorKey == null || verificationParameters == null
                    ? VerificationScriptResource.createVerificationScriptResourceWithoutParameters(scriptUrl)
                    : VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, scriptUrl, verificationParameters));
        }
        Partner partner = Partner.createPartner(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The content URL argument is null here.
        AdSessionContext sessionContext = AdSessionContext.createNativeAdSessionContext(partner, omidJs, resources, null, customReferenceData);
        // Only video creatives report media events from native code; other types get no media
        // event owner.
        Owner mediaOwner = creativeType == CreativeType.VIDEO ? Owner.NATIVE : Owner.NONE;
        // Impressions count when rendering begins and are owned natively; the last argument leaves
        // verification scripts unisolated.
        AdSessionConfiguration configuration = AdSessionConfiguration.createAdSessionConfiguration(creativeType,
                ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, mediaOwner, false);
        return AdSession.createAdSession(configuration, sessionContext);
    }
}
