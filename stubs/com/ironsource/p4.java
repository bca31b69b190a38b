package com.ironsource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the ironSource SDK's file store of the controller: plain java.io file operations. */
public class p4 {
    public final JSONObject attributes = new JSONObject();

    /** Deletes the file. */
    public void a(q6 file) throws Exception {
        if (file.exists() && !file.delete()) throw new Exception("can't delete " + file);
    }

    /** Downloads the URL into the file (blocking) and tells the listener. */
    public void a(q6 file, String url, int connectTimeout, int readTimeout, fa_2 listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new java.io.FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            listener.a(file);
        } catch (Exception e) {
            listener.a(file, new i6(1009, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Deletes the folder with everything in it. */
    public void b(q6 folder) throws Exception {
        deleteTree(folder);
    }

    /** Lists the folder. */
    public JSONObject c(q6 folder) throws Exception {
        JSONArray files = new JSONArray();
        File[] list = folder.listFiles();
        if (list != null) for (File f : list) files.put(f.getName());
        return folder.a().put("files", files);
    }

    /** Stores attributes of the file. */
    public void a(q6 file, JSONObject attributes) throws Exception {
        this.attributes.put(file.getPath(), attributes);
    }

    /** Total size of the files under the folder. */
    public long d(q6 folder) {
        return size(folder);
    }

    private static long size(File f) {
        if (f.isFile()) return f.length();
        long total = 0;
        File[] list = f.listFiles();
        if (list != null) for (File c : list) total += size(c);
        return total;
    }

    private static void deleteTree(File f) {
        File[] list = f.listFiles();
        if (list != null) for (File c : list) deleteTree(c);
        f.delete();
    }
}
