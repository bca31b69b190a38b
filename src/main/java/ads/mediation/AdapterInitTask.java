/*
 * Initializes one network adapter for a manager and its network settings as a Runnable. It builds
 * the AdData through the manager and looks up the adapter for these settings. When an adapter
 * exists, it calls init with the application context and a null third argument. Verbose logs
 * naming the instance and the current thread wrap the work.
 */
package ads.mediation;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.ironsource.q1;

import codec.StringDecoder;

public final class AdapterInitTask
        implements Runnable {

    public AdapterInitTask(q1 manager, NetworkSettings settings) {
        this.manager = manager;
        this.settings = settings;
    }

    @Override
    public void run() {
        AdapterBaseInterface adapter;
        q1 aim = manager;
        NetworkSettings networkSettings = settings;
        AdData adData;

        IronLog log = IronLog.INTERNAL;
        log.verbose(aim.u(String.format(StringDecoder.decode("",
                ""), new Object[] { networkSettings.getProviderInstanceName(), Thread.currentThread().getName() })));

        adData = aim.h(networkSettings, aim.o.p());

        adapter = com.ironsource.mediationsdk.c_2.b().b(networkSettings, aim.o.b(), aim.h());
        // A null lookup skips init and reports no error; only the closing log marks that this
        // instance was handled.
        if (adapter != null)
            try {
                adapter.init(adData, ContextProvider.getInstance().getApplicationContext(), null);
            } catch (Exception e) {
                aim.s_2.k.c(StringDecoder.decode("",
                        "") + networkSettings.getProviderName() + StringDecoder.decode("", "") + e);
            }
        log = IronLog.INTERNAL;
        log.verbose(aim.u(String.format(StringDecoder.decode("",
                ""), new Object[] { networkSettings.getProviderInstanceName(), Thread.currentThread().getName() })));
    }

    public final q1 manager;
    public final NetworkSettings settings;
}
