/*
 * Collects bidding data for one load round of the manager and passes the results to a finishing
 * call on q1. It resets manager.g, calls manager.s_2.i_3.a(), then walks each network setting from
 * manager.o.j(). Settings rejected by manager.F, capped by manager.l_3 or refused by manager.y are
 * skipped. Non-bidders go to the offline list; bidders either return a token map now or, when
 * manager.o.e() is true, are queued as x1 entries. Tokens, offline names, the instance string and
 * the queue then go to q1.x or q1.p, depending on manager.o.e().
 */
package ads.mediation;

import com.ironsource.dc_2;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.ironsource.q1;
import com.ironsource.qb_2;
import com.ironsource.x1;
import com.ironsource.z1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import codec.StringDecoder;

public final class InstanceLoadTask
        implements Runnable {

    public InstanceLoadTask(q1 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AdData adData;
        this.manager.g = new JSONObject();
        this.manager.s_2.i_3.a();
        HashMap<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();
        ArrayList<String> offline = new ArrayList<>();
        StringBuilder imageTypes = new StringBuilder();
        ArrayList<x1> loadingQueue = new ArrayList<>();
        q1 manager = this.manager;
        for (NetworkSettings networkSettings : manager.o.j()) {
            qb_2 capping;
            dc_2 initRequestInfo = manager.F;
            // With F unset, no network is filtered at this step.
            if (initRequestInfo != null && !initRequestInfo.a(networkSettings, manager.o.b()))
                continue;
            // The cap is keyed by instance name with the max ads per session for manager.o.b(); a
            // capped instance is skipped without any error.
            capping = new qb_2(networkSettings.getProviderInstanceName(), networkSettings.getMaxAdsPerSession(manager.o.b()));
            if (!manager.l_3.b(capping) && manager.y(networkSettings)) {
                adData = manager.h(networkSettings, null);
                if (networkSettings.isBidder(manager.o.b())) {
                    AdapterBaseInterface adapter = com.ironsource.mediationsdk.c_2.b().b(networkSettings, manager.o.b(), manager.h());
                    String errorMessage;
                    // Only z1_2 adapters serve as bidders; a null adapter or one of any other
                    // class is reported through manager.s_2.k.c and skipped.
                    if (adapter instanceof z1_2) {
                        // Bidders are either queued for later token collection or asked for a token now
                        if (manager.o.e()) {
                            loadingQueue.add(new x1(networkSettings.getInstanceType(manager.o.b()),
                                    networkSettings.getProviderInstanceName(), adData, (z1_2)adapter, manager, networkSettings));
                            continue;
                        }
                        try {
                            // Example: bidder A returns a map and non-bidder B comes next. The
                            // tokens map becomes {A: map} and offline becomes [B]. imageTypes
                            // becomes typeA, A, separator, then typeB, B, separator.
                            Map<String, Object> bidderData = ((z1_2) adapter).a(adData);
                            if (bidderData != null) {
                                tokens.put(networkSettings.getProviderInstanceName(), bidderData);
                                imageTypes.append(networkSettings.getInstanceType(manager.o.b()))
                                        .append(networkSettings.getProviderInstanceName()).append(StringDecoder.decode("", ""));
                                continue;
                            }
                            // A null map is not treated as an exception: the manager's error data
                            // for this adapter is reported via k.a, and the instance is left out
                            // of this round.
                            HashMap errorData = manager.j(adapter, networkSettings);
                            manager.s_2.k.a(errorData, StringDecoder.decode("", ""));
                            continue;
                        } catch (Exception e) {
                            errorMessage = StringDecoder.decode("", "") + e.getMessage();
                        } catch (NoClassDefFoundError e) {
                            errorMessage = StringDecoder.decode("", "") + e.getMessage();
                        }
                        IronLog.INTERNAL.error(errorMessage);
                    }
                    else {
                        if (adapter == null)
                            errorMessage = StringDecoder.decode("", "") + networkSettings.getProviderName();
                        else
                            errorMessage = StringDecoder.decode("", "") + networkSettings.getProviderName() + StringDecoder.decode("", "");
                    }
                    manager.s_2.k.c(errorMessage);
                    continue;
                }
                offline.add(networkSettings.getProviderInstanceName());
                imageTypes.append(networkSettings.getInstanceType(manager.o.b()))
                        .append(networkSettings.getProviderInstanceName()).append(StringDecoder.decode("", ""));
            }
        }
        // When manager.o.e() held during the loop, bidders went to loadingQueue instead of tokens,
        // and only q1.x receives that queue.
        if (this.manager.o.e())
            q1.x(this.manager, tokens, offline, imageTypes, loadingQueue);
        else
            q1.p(this.manager, tokens, offline, imageTypes.toString());
    }

    public final q1 manager;
}
