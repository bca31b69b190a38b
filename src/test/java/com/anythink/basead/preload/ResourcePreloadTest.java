/*
 * Tests preload offers through AdResourceCache.loadOffer against a LocalServer that serves a body
 * at /img.png and a 404 at /gone.png. preload blocks on a latch that either listener callback
 * counts down, then returns the reported error or null. After a success, the saved file is
 * expected to be named by DigestUtil's digest of the url and to hold the served body.
 * ResourceCacheState is also expected to mark that url as downloaded.
 */
package com.anythink.basead.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.anythink.basead.click.AdResourceCache;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.testutil.LocalServer;
import com.anythink.basead.testutil.Waits;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.DigestUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import com.anythink.basead.testutil.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An offer's resources are downloaded into files named by the digest of their url. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePreloadTest {
    private LocalServer server;

    /** An offer of the own network whose resource urls are given. */
    static final class UrlOffer extends AdOffer<AdConfig> {
        private final List<String> urls;

        UrlOffer(String... urls) {
            this.urls = Arrays.asList(urls);
            setName("offer-" + System.nanoTime());
        }

        @Override
        public String getOfferId() {
            return getName();
        }

        @Override
        public int getAdFormat() {
            return 0;
        }

        @Override
        public List<String> getResourceUrls(AdConfig unit) {
            return urls;
        }
    }

    @Before
    public void setUp() throws Exception {
        Sdk.start();
        // answer returns the same server, so both paths are registered on one port.
        server = new LocalServer().answer("/img.png", 200, "image-bytes").answer("/gone.png", 404, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The timeoutMs value goes to the strategy through setChannelId, and that strategy becomes the
     * cache info's parent unit. Callers pass 15000 where the preload should succeed and 1500 where
     * it should end by timing out.
     */
    private StringPair preload(AdOffer<?> offer, int timeoutMs) throws Exception {
        AdCacheInfo info = new AdCacheInfo();
        StrategyConfig2 strategy = StrategyConfig2.parse(null);
        strategy.setChannelId(timeoutMs);
        info.parentUnit = strategy;
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<StringPair> error = new AtomicReference<>();
        AdResourceCache.loadOffer("pl-4", offer, info, new AdPreloader.LoadListener() {
            @Override
            public void onLoadSuccess() {
                done.countDown();
            }

            @Override
            public void onLoadError(StringPair e) {
                error.set(e);
                done.countDown();
            }
        });
        // Waits.until runs the main looper while it polls, so callbacks posted there can reach the
        // latch; the assertion fails if neither callback comes within Waits' limit.
        assertTrue(Waits.until(done));
        return error.get();
    }

    @Test
    public void resourceIsSavedUnderTheDigestOfItsUrl() throws Exception {
        String url = server.url("/img.png");
        assertNull(preload(new UrlOffer(url), 15000));
        String path = AdResourceCache.getResourcePath(1, url);
        assertNotNull(path);
        // The file name, not just its folder, must equal the url's digest, e.g. the digest of
        // server.url("/img.png").
        assertEquals(DigestUtil.digest(url), new File(path).getName());
        // Decoded as UTF-8 to compare byte for byte against the body the server sent.
        assertEquals("image-bytes", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertTrue(ResourceCacheState.isDownloaded(url));
    }

    /** A failed download is judged by a check on hidden strings; the preload then ends by its timeout. */
    @Test
    public void missingResourceFailsThePreload() throws Exception {
        String url = server.url("/gone.png");
        // An error must be reported, and afterwards no resource path may be known for the url.
        assertNotNull(preload(new UrlOffer(url), 1500));
        assertNull(AdResourceCache.getResourcePath(1, url));
    }

    @Test
    public void offersOfOneNameKeepTheirOwnMraidFiles() {
        VideoOffer first = new VideoOffer();
        first.setAdId("o-1");
        first.setName("same");
        VideoOffer second = new VideoOffer();
        second.setAdId("o-2");
        second.setName("same");
        AdCacheInfo info = new AdCacheInfo();
        info.placementId = "pl-4";
        // The two offers share a name and differ only in ad id, so different paths show that the
        // MRAID path does not depend on the name alone.
        assertNotEquals(ResourceCacheState.getMraidPath(info, first), ResourceCacheState.getMraidPath(info, second));
    }
}
