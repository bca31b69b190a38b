package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the ironSource SDK's ad-unit manager: config, capping, events and the auction it would start. */
public class q1 {
    public static class Config {
        public String adUnit = "";
        public final List<NetworkSettings> networks = new ArrayList<>();
        public boolean tokensInQueue;
        public final Object auctionSettings = new Object();

        public Object p() { return auctionSettings; }
        public String b() { return adUnit; }
        public List<NetworkSettings> j() { return networks; }
        public boolean e() { return tokensInQueue; }
    }

    public static class Tracker {
        public final List<String> errors = new ArrayList<>();

        public void c(String error) { errors.add(error); }
        public void a(HashMap data, String event) { errors.add(event + data); }
    }

    public static class Stopwatch {
        public long start;

        public void a() { start = System.currentTimeMillis(); }
    }

    public static class Events {
        public final Tracker k = new Tracker();
        public final Stopwatch i_3 = new Stopwatch();
    }

    public static class Capping {
        public final Set<String> capped = new HashSet<>();

        public boolean b(qb_2 key) { return capped.contains(key.instanceName); }
    }

    public final Config o = new Config();
    public final Events s_2 = new Events();
    public final Capping l_3 = new Capping();
    public final Set<String> unavailable = new HashSet<>();
    public dc_2 F;
    public JSONObject g;
    /** What the auction was started with: tokens, non-bidders, instance list, queued token requests. */
    public Map<String, Map<String, Object>> auctionTokens;
    public List<String> auctionOffline;
    public String auctionInstances;
    public List<x1> auctionQueue;

    public String u(String message) { return o.adUnit + ": " + message; }
    public AdData h(NetworkSettings settings, Object auctionSettings) { return new AdData(settings.getProviderInstanceName()); }
    public Object h() { return null; }
    public boolean y(NetworkSettings settings) { return !unavailable.contains(settings.getProviderInstanceName()); }

    public HashMap j(AdapterBaseInterface adapter, NetworkSettings settings) {
        HashMap data = new HashMap();
        data.put("provider", settings.getProviderName());
        return data;
    }

    public static void x(q1 manager, HashMap<String, Map<String, Object>> tokens, ArrayList<String> offline, StringBuilder instances, ArrayList<x1> queue) {
        manager.auctionTokens = tokens;
        manager.auctionOffline = offline;
        manager.auctionInstances = instances.toString();
        manager.auctionQueue = queue;
    }

    public static void p(q1 manager, HashMap<String, Map<String, Object>> tokens, ArrayList<String> offline, String instances) {
        manager.auctionTokens = tokens;
        manager.auctionOffline = offline;
        manager.auctionInstances = instances;
    }
}
