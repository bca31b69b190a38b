/*
 * Tracks an integer status per string key, with an in-memory map in front of a persistent store c
 * that also holds each key's file path, length and total. Reads try the map, then the store and
 * the file on disk, while writes update the map at once and persist on background queue 13. A byte
 * limit from config drives eviction in b(), and one instance is shared through a().
 */
package com.anythink.core.common.a;

import static strings.StringDecoder.decode;

import android.text.TextUtils;

import com.anythink.core.common.config.p;
import com.anythink.core.common.cache2.n;
import com.anythink.core.common.task.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class l {

    public final String a;

    private Map<String, Integer> d;
    private n c;
    private static volatile l b;
    private long e;
    private long f;

    private l() {
        a = "";
        // Default of 200 MiB (209,715,200 bytes), replaced by the config value before the
        // constructor ends.
        this.e = 200 * 1024 * 1024;
        this.f = 0;
        c = n.a(com.anythink.core.common.c.c_2.a(p.a().f()));
        d = new HashMap();
        e = p.a().c(4);
    }

    /**
     * Double-checked locking; b is volatile so a reader outside the lock sees a fully built
     * instance.
     */
    public static l a() {
        if (b == null) {
            synchronized (l.class) {
                if (b == null) {
                    b = new l();
                }
            }
        }
        return b;
    }

    /**
     * On queue 13, refreshes f from c.c(). Only when f exceeds e does it delete the file and
     * forget the key for each entry c.d() returns. A failure on one entry does not stop the loop.
     */
    public final void b() {
        b_2.a().a(new Runnable() {
            @Override
            public final void run() {
                ArrayList arrayList = new ArrayList();
                l.this.f = l.this.c.c();
                decode("", "");
                long currentSize = l.this.f;
                decode("", "");
                long maxSize = l.this.e;
                if (l.this.f > l.this.e) {
                    List entries = l.this.c.d();
                    decode("", "");
                    entries.size();
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        k cacheEntry = (k) it.next();
                        try {
                            File file = new File(cacheEntry.b());
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Throwable ignored) {
                        }
                        try {
                            if (!TextUtils.isEmpty(cacheEntry.a())) {
                                String key = cacheEntry.a();
                                l.this.d.remove(key);
                                com.anythink.core.common.res.a.c_2.a().b(key);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }, 13);
    }

    public final long c() {
        return this.e;
    }

    public final long d() {
        return this.f;
    }

    /**
     * A stored entry counts only if its status is positive and its file has at least e() bytes;
     * e.g. e() of 1000 with an 800-byte file returns 0 and queues an l$2 task.
     */
    public final synchronized int b(String key) {
        if (this.d.containsKey(key) && this.d.get(key) != null) {
            return this.d.get(key).intValue();
        }
        k entry = this.c.a(key);
        if (entry == null || entry.c() <= 0) {
            return 0;
        }
        File file = new File(entry.b());
        if (!file.exists() || file.length() < entry.e()) {
            b_2.a().a(new l$2(this, entry), 13, true);
            return 0;
        }
        this.d.put(key, entry.c());
        this.c.b(key);
        return entry.c();
    }

    private void a(k entry) {
        if (entry == null) {
            return;
        }
        b_2.a().a(new l$2(this, entry), 13, true);
    }

    /**
     * The map updates synchronously, so b(key) sees the new status before any queued store write
     * runs.
     */
    public final void a(String key, String path, long length, long total, int status, boolean persist) {
        this.d.put(key, status);
        if (persist) {
            a(key, path, length, total, status);
        }
    }

    public final void a(final String key, final String path, final long length, final long total, final int status) {
        b_2.a().a(new Runnable() {
            @Override
            public final void run() {
                l.this.c.a(key, path, length, total, status);
            }
        }, 13, true);
    }

    public final k a(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.c.a(key);
    }

    /**
     * With minStatus 2, a status of 1 or an unknown key gives false.
     */
    public final synchronized boolean a(String key, int minStatus) {
        return b(key) >= minStatus;
    }

    public final void e() {
        e = p.a().c(4);
    }
}
