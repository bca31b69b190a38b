/*
 * Stores each cache Entry as one file, named from the key's hash and length, that holds the key
 * itself, ttl, softTtl, the headers and the body in DataOutputStream form. Because get rechecks
 * the stored key, two keys that map to the same file name never read each other's entries; a later
 * put for either key overwrites the file. Every method synchronizes on the instance, and
 * invalidate does its read-modify-write through get and put under that lock.
 */
package com.mbridge.msdk.net.http;

import com.mbridge.msdk.e.network.Cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The answers cache on disk: one file per key in the given directory. */
public final class ResponseCache implements Cache {
    private final File dir;

    public ResponseCache(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        // Example: a 5-character key whose hashCode is 255 maps to the file cff_5. A negative hash
        // prints as unsigned hex.
        return new File(dir, "c" + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    @Override
    public synchronized void initialize() {
        // A null dir turns the cache off; get and put then return without touching disk.
        if (dir != null && !dir.exists()) dir.mkdirs();
    }

    @Override
    public synchronized Entry get(String key) {
        if (dir == null || key == null) return null;
        File f = file(key);
        if (!f.isFile()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            // A different key that shares this file name counts as a miss, and the file is kept.
            if (!key.equals(in.readUTF())) return null;
            Entry e = new Entry();
            e.ttl = in.readLong();
            e.softTtl = in.readLong();
            int n = in.readInt();
            e.responseHeaders = new ArrayList<>();
            for (int i = 0; i < n; i++) e.responseHeaders.add(new Header(in.readUTF(), in.readUTF()));
            // The body length is read first, then readFully fills exactly that many bytes or
            // throws on a short file.
            e.data = new byte[in.readInt()];
            in.readFully(e.data);
            return e;
        } catch (Exception ex) {
            // A truncated or corrupt file is removed, so the next get misses without reading it
            // again.
            f.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (dir == null || key == null || entry == null) return;
        // Creates the directory on demand, so put works even if initialize was never called.
        initialize();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeUTF(key);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            // Null headers or data are written as empty, so a later get returns an empty list and
            // an empty array rather than null.
            List<Header> headers = entry.responseHeaders == null ? new ArrayList<Header>() : entry.responseHeaders;
            out.writeInt(headers.size());
            for (Header h : headers) {
                out.writeUTF(h.getName());
                out.writeUTF(h.getValue());
            }
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
        } catch (Exception ignored) {
        }
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry e = get(key);
        // Keys that are absent or unreadable are left alone.
        if (e == null) return;
        // Only the TTL fields change; the headers and body are written back unchanged.
        e.softTtl = 0;
        if (fullExpire) e.ttl = 0;
        put(key, e);
    }
}
