/*
 * Robolectric tests of three ad mediation paths. The first is an instance-loading task that sorts
 * networks into bidder tokens and plain entries. The second is a pair of bid payload builders that
 * encode their items. The third is a file download dispatcher that reports result codes to a
 * main-thread handler. Each test builds its inputs directly, then checks fields or posted message
 * codes.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.ironsource.a4_2;
import com.ironsource.q1;
import com.ironsource.q6;
import com.ironsource.z1_2;
import com.ironsource.mediationsdk.c_2;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediationTest {
    @Test
    public void instanceLoadCollectsBidderTokensAndListsTheOthers() {
        q1 manager = new q1();
        NetworkSettings bidder = new NetworkSettings("bidnet", "bid-1");
        bidder.bidder = true;
        NetworkSettings plain = new NetworkSettings("plainnet", "plain-1");
        NetworkSettings capped = new NetworkSettings("plainnet", "capped-1");
        manager.o.networks.addAll(List.of(bidder, plain, capped));
        // Marking capped-1 as capped should keep it out of every auction list, as the later
        // asserts check.
        manager.l_3.capped.add("capped-1");
        z1_2 adapter = new z1_2() {
            @Override public Map<String, Object> a(com.ironsource.mediationsdk.adunit.adapter.utility.AdData adData) { return Map.of("token", "t-" + adData.instanceName); }
            @Override public void init(com.ironsource.mediationsdk.adunit.adapter.utility.AdData adData, android.content.Context context, InitListener listener) { }
        };
        // The adapter is registered under the bidder's network name, so its token map, "token" to
        // "t-bid-1", is what the task should collect for bid-1.
        c_2.b().adapters.put("bidnet", adapter);

        new InstanceLoadTask(manager).run();
        assertEquals(Map.of("bid-1", Map.of("token", "t-bid-1")), manager.auctionTokens);
        assertEquals(List.of("plain-1"), manager.auctionOffline);
        assertTrue(manager.auctionInstances.contains("bid-1") && manager.auctionInstances.contains("plain-1"));
        assertTrue(!manager.auctionInstances.contains("capped-1"));

        // A second run on the same manager with tokens queued should leave one queue entry and an
        // empty token map.
        manager.o.tokensInQueue = true;
        new InstanceLoadTask(manager).run();
        assertEquals(1, manager.auctionQueue.size());
        assertTrue(manager.auctionTokens.isEmpty());
    }

    @Test
    public void bidPayloadCarriesEachItemEncoded() throws Exception {
        // The second item has neither instance nor data, and the decoded array below holds one
        // element, so such items are left out.
        ArrayList<a4_2> items = new ArrayList<>(List.of(new a4_2("i1", new JSONObject().put("t", "x")), new a4_2(null, null)));
        String payload = new BidArrayPayload(2).buildPayload(items, null);
        // The array payload is unwrapped Base64 of a JSON array; each element carries its instance
        // name and the mode given to the constructor, here 2.
        JSONArray decoded = new JSONArray(new String(Base64.decode(payload, Base64.NO_WRAP)));
        assertEquals(1, decoded.length());
        assertEquals("i1", decoded.getJSONObject(0).getString("instance"));
        assertEquals(2, decoded.getJSONObject(0).getInt("mode"));
        // The object payload only has to parse as a JSON object.
        assertNotNull(new JSONObject(new BidObjectPayload(1).buildPayload(items, new JSONObject())));
    }

    @Test
    public void fileDownloadMakesItsFolderAndStopsAtItsHiddenRequestMethod() throws Exception {
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        List<Integer> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };
        File dest = new File(root, "assets");
        String temp = new File(root, "tmp").getPath();
        new DownloadDispatcher(new DownloadTask(new q6(dest.getPath(), "a.js"), "http://127.0.0.1:1/a.js", 5000, 5000, temp), handler).run();
        // An empty URL should give result code 1007.
        new DownloadDispatcher(new DownloadTask(new q6(dest.getPath(), "c.js"), "", 5000, 5000, temp), handler).run();
        // Runs the messages posted to the main looper so the handler records them before the
        // asserts.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // 1009: the request method is a hidden string, so each of the 3 tries fails before connecting.
        assertEquals(List.of(1009, 1007), results);
        // The destination folder is created even though no file is written into it.
        assertTrue(dest.isDirectory());
        assertTrue(!new File(dest, "a.js").exists());
    }
}
