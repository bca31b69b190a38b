/*
 * Four independent checks on small helpers. They cover ZipExtractor's return codes for an entry
 * escaping the target folder, a missing archive and a null path, LruCache eviction order at
 * capacity two, OfferValidator's readiness rule, and calling a method through Reflect. Archives
 * are written into a TemporaryFolder that JUnit deletes after each test.
 */
package com.anythink.expressad.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.anythink.expressad.atsignalcommon.reflect.Reflect;
import com.anythink.expressad.cache.CacheEntry;
import com.anythink.expressad.cache.LruCache;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.validation.OfferValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unzip refuses entries that leave the target folder; the LRU cache drops the least used entry. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Builds a one-entry archive holding the byte "x"; nanoTime in the name keeps repeated calls
     * from reusing a file name, which TemporaryFolder.newFile would reject with an IOException.
     */
    private File zip(String entryName) throws Exception {
        File file = temp.newFile("a" + System.nanoTime() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write("x".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return file;
    }

    @Test
    public void unzipRefusesPathEscapeAndBadArguments() throws Exception {
        File target = temp.newFolder("out");
        // An entry named "../escaped.txt" would resolve outside target, and unzip returns 2; the
        // next line checks that nothing was written one level up, in the temp root.
        assertEquals(2, ZipExtractor.unzip(zip("../escaped.txt").getPath(), target.getPath() + File.separator));
        assertFalse(new File(temp.getRoot(), "escaped.txt").exists());
        // A path that does not exist returns 1, while a null path returns -1.
        assertEquals(1, ZipExtractor.unzip(new File(temp.getRoot(), "none.zip").getPath(), target.getPath()));
        assertEquals(-1, ZipExtractor.unzip(null, target.getPath()));
    }

    @Test
    public void lruCacheDropsTheLeastRecentlyUsed() {
        // Capacity 2: after putting a and b and then reading a, b is the least recently used, so
        // putting c evicts b and keeps a and c.
        LruCache cache = new LruCache(2);
        cache.put("a", new CacheEntry("a", "u"));
        cache.put("b", new CacheEntry("b", "u"));
        cache.get("a");
        cache.put("c", new CacheEntry("c", "u"));
        assertNull(cache.get("b"));
        assertEquals("a", cache.get("a").getUrl());
        assertEquals(2, cache.getKeys().size());
        cache.evictAll();
        assertTrue(cache.getKeys().isEmpty());
    }

    @Test
    public void offerIsReadyOnlyWhenTypeOneAndStarted() throws Exception {
        // type 1 with state 2 counts as ready and type 1 with state 0 does not; null yields false
        // rather than throwing.
        assertTrue(OfferValidator.isOfferReady(CampaignInfo.fromJson(new JSONObject().put("type", 1).put("state", 2))));
        assertFalse(OfferValidator.isOfferReady(CampaignInfo.fromJson(new JSONObject().put("type", 1).put("state", 0))));
        assertFalse(OfferValidator.isOfferReady(null));
    }

    @Test
    public void reflectCallsAMethodByName() throws Exception {
        // Loads StringBuilder by name through the test's class loader and invokes reverse on a new
        // instance, so "abc" becomes "cba".
        Object reversed = Reflect.loadClass(getClass().getClassLoader(), "java.lang.StringBuilder")
                .getMethod("reverse").invoke(new StringBuilder("abc"));
        assertEquals("cba", reversed.toString());
    }
}
