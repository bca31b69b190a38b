package com.welvarix.ssdk.telemetry;

import android.content.Context;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The reporter's field store: meta(code, ctx, value) keeps a field under its code (101-115, 1213) and returns
 * the value it replaced; meta(222, ctx, data) packs all fields with the data and returns it encrypted
 * (AES-CBC, key = MD5 of the app key, random IV in front).
 */
public final class ReportFields {
    public static final int ENCRYPT = 222;
    private static final Map<Integer, Object> FIELDS = new TreeMap<>();

    public static synchronized Object meta(int code, Context context, Object value) {
        if (code == ENCRYPT) return encrypt(value == null ? "" : value.toString());
        return value == null ? FIELDS.remove(code) : FIELDS.put(code, value);
    }

    private static byte[] encrypt(String data) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<Integer, Object> field : FIELDS.entrySet()) json.put(String.valueOf(field.getKey()), field.getValue());
            json.put("data", data);
            Object appKey = FIELDS.get(102);
            byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(appKey).getBytes("UTF-8"));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(json.toString().getBytes("UTF-8"));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
