/*
 * Keeps up to maxSize bytes of entries of valueCount files each, evicting the least recently used.
 * open replays an existing journal through readJournal and processJournal, or writes a new one.
 * edit returns an Editor that writes key.i.tmp files; commit or abort runs completeEdit, which
 * promotes them and journals the outcome, and get opens the clean files and logs a READ. Each
 * change updates size and may trim, and the journal is rewritten compactly once superseded lines
 * pile up.
 */
package com.tp.common;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.identity.LineReader;

/**
 * A size-bounded file cache in one directory. Entries live in files {@code key.i}; a journal of
 * CLEAN / DIRTY / REMOVE / READ lines keeps their state and order of use across runs. One instance per directory.
 */
public final class DiskLruCache implements Closeable {
    private static final String MAGIC = "libcore.io.DiskLruCache";
    /**
     * Registry of live caches keyed by canonical directory path, guarded by synchronizing on the
     * map; a closed cache stays listed but is replaced on the next open.
     */
    private static final Map<String, DiskLruCache> OPEN = new HashMap<>();

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private long size;
    private Writer journalWriter;
    /**
     * Access order: get and put move a key to the end, so iteration starts at the least recently
     * used entry, which trimToSize evicts first. Replaying the journal rebuilds this order.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    private int redundantOpCount;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        journalFile = new File(directory, "journal");
        journalFileTmp = new File(directory, "journal.tmp");
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) throw new IllegalArgumentException();
        synchronized (OPEN) {
            String path = directory.getCanonicalPath();
            DiskLruCache open = OPEN.get(path);
            // A live instance is returned as is, keeping its own appVersion, valueCount and
            // maxSize even if different ones are passed.
            if (open != null && open.journalWriter != null) return open;
            directory.mkdirs();
            DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
            if (cache.journalFile.exists()) {
                try {
                    cache.readJournal();
                    cache.processJournal();
                    cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), DiskLruCacheUtil.a));
                } catch (Exception journalIsCorrupt) {
                    cache.delete();
                    cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
                    directory.mkdirs();
                    cache.rebuildJournal();
                }
            } else {
                cache.rebuildJournal();
            }
            OPEN.put(path, cache);
            return cache;
        }
    }

    private void readJournal() throws IOException {
        try (LineReader reader = new LineReader(new FileInputStream(journalFile), DiskLruCacheUtil.a)) {
            // The five header lines must match exactly: the magic string, format 1, this
            // appVersion, this valueCount and an empty line.
            if (!MAGIC.equals(reader.readLine()) || !"1".equals(reader.readLine())
                    || !Integer.toString(appVersion).equals(reader.readLine())
                    || !Integer.toString(valueCount).equals(reader.readLine()) || !"".equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            int lines = 0;
            // The loop stops only when readLine throws; that is how the end of the journal is
            // detected.
            while (true) {
                String line;
                try {
                    line = reader.readLine();
                } catch (Throwable endOfJournal) {
                    break;
                }
                readJournalLine(line);
                lines++;
            }
            redundantOpCount = lines - lruEntries.size();
        }
    }

    private void readJournalLine(String line) throws IOException {
        // Lines look like "CLEAN key 12 34" (one length per value), "DIRTY key", "REMOVE key" or
        // "READ key".
        String[] parts = line.split(" ");
        if (parts.length < 2) throw new IOException("unexpected journal line: " + line);
        String key = parts[1];
        if (parts[0].equals("REMOVE")) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        if (parts[0].equals("CLEAN") && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) entry.lengths[i] = Long.parseLong(parts[2 + i]);
        } else if (parts[0].equals("DIRTY") && parts.length == 2) {
            // An edit left open; processJournal discards the entry unless a later CLEAN or REMOVE
            // line settles it.
            entry.currentEditor = new Editor(entry);
        } else if (!(parts[0].equals("READ") && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Entries still marked DIRTY after the replay lost their edit, so their clean and temporary
     * files are deleted and they are dropped. The lengths of all other entries are summed into
     * size.
     */
    private void processJournal() {
        journalFileTmp.delete();
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) size += entry.lengths[t];
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /**
     * Writes the whole journal to journal.tmp, so the new journal is complete on disk before the
     * old one is deleted and replaced. Entries under edit are written as DIRTY and all others as
     * CLEAN with their lengths, and the redundancy count restarts at 0.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) journalWriter.close();
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), DiskLruCacheUtil.a))) {
            writer.write(MAGIC + "\n1\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                writer.write(entry.currentEditor != null ? "DIRTY " + entry.key + '\n' : "CLEAN " + entry.key + entry.getLengths() + '\n');
            }
        }
        journalFile.delete();
        if (!journalFileTmp.renameTo(journalFile)) throw new IOException("can't write the journal");
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), DiskLruCacheUtil.a));
        redundantOpCount = 0;
    }

    /** A snapshot of the entry's values, or null when it has none that are readable. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) return null;
        FileInputStream[] ins = new FileInputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) ins[i] = new FileInputStream(entry.getCleanFile(i));
        } catch (FileNotFoundException e) {
            for (FileInputStream in : ins) if (in != null) in.close();
            return null;
        }
        redundantOpCount++;
        journalWriter.append("READ ").append(key).append('\n');
        journalWriter.flush();
        return new Snapshot(ins);
    }

    /** An editor for the entry, or null while another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        // The DIRTY line is flushed before any data is written, so an edit cut short is recognised
        // and cleaned up on the next open.
        journalWriter.write("DIRTY " + key + '\n');
        journalWriter.flush();
        return editor;
    }

    /**
     * Works value by value. On commit, a written temp file replaces the clean one and size moves
     * by the difference in length: size 500 with an old length of 40 and a new one of 100 becomes
     * 560. Otherwise the temp file is deleted, and a commit that left a value unwritten keeps the
     * old file for a readable entry but fails for a new one.
     */
    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) throw new IllegalStateException();
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                long oldLength = entry.lengths[i];
                entry.lengths[i] = clean.length();
                size = size - oldLength + entry.lengths[i];
            } else {
                dirty.delete();
                if (success) success = entry.readable;
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // A previously readable entry stays CLEAN even after an abort, keeping its old values; a
        // new entry that failed is forgotten and journaled as REMOVE.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write("CLEAN " + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write("REMOVE " + entry.key + '\n');
        }
        journalWriter.flush();
        trimToSize();
        // Rewrite once at least 2000 lines are redundant and they are no fewer than the live
        // entries.
        if (redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size()) rebuildJournal();
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) return false;
        for (int i = 0; i < valueCount; i++) {
            entry.getCleanFile(i).delete();
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append("REMOVE ").append(key).append('\n');
        lruEntries.remove(key);
        return true;
    }

    /**
     * Evicts the least recently used entry not under edit until size fits: with maxSize 100, size
     * 130 and an eldest entry of 40 bytes, one removal brings size to 90. If every remaining entry
     * is being edited, the loop stops while still over the limit.
     */
    private void trimToSize() throws IOException {
        while (size > maxSize) {
            String eldestKey = null;
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor == null) {
                    eldestKey = entry.key;
                    break;
                }
            }
            if (eldestKey == null) break;
            remove(eldestKey);
        }
    }

    private void checkNotClosed() {
        if (journalWriter == null) throw new IllegalStateException("cache is closed");
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) return;
        // Iterates over a copy because aborting a new entry removes it from lruEntries.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) entry.currentEditor.abort();
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /** Closes the cache and deletes everything in its directory. */
    public void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    public static final class Snapshot implements Closeable {
        private final FileInputStream[] ins;

        private Snapshot(FileInputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() throws IOException {
            for (InputStream in : ins) in.close();
        }
    }

    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Writes to key.index.tmp; get sees nothing of it until commit renames the file.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) throw new IllegalStateException();
                return new FileOutputStream(entry.getDirtyFile(index));
            }
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    /**
     * State of one key: the lengths of its clean files, whether it has ever been committed
     * (readable), and the editor working on it, if any.
     */
    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        /**
         * Each length is preceded by a space, e.g. " 12 34", ready to follow the key in a CLEAN
         * line.
         */
        private String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long length : lengths) result.append(' ').append(length);
            return result.toString();
        }

        private File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        private File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
