/*
 * Builds a signed JSON payload from a list of JSON-formatted strings plus device and request data,
 * and forwards it after a failed send only once enable() has been called. getBody gzips a fresh
 * payload for the socket sender, while onReport, which SendTask calls when a send fails, rebuilds
 * the same payload and passes it to EventTracker. The header object gets the app id, device extras
 * and the parsed items; the extra object gets the error code and message set through setError.
 * Both are encoded, signed over their sorted keys with the app key, and combined into one JSON
 * object.
 */
package com.anythink.core.common.report;

import android.text.TextUtils;

import com.anythink.core.common.EventTracker;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.BusinessInfo;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.device.DigestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchReport extends ReportRequest {

    private final String tag = "";

    public List<String> items;

    /**
     * Fixed at construction from the list size; later changes to items do not update it.
     */
    public int count;

    public BatchReport(List<String> list) {
        this.items = list;
        this.count = list.size();
    }

    private String buildPayload() {

        // build the header and extra objects

        JSONObject header = getHeaderJson();
        JSONObject extra = getExtraJson();

        if (header != null) {

            try {

                header.put(StringDecoder.decode("", ""), SdkManager.getInstance().getAppId());

                header.put(StringDecoder.decode("", ""), DeviceInfo.getExtras());

                JSONArray array = new JSONArray();

                if (items != null && items.size() > 0) {

                    for (String item : items) {

                        if (!TextUtils.isEmpty(item)) {
                            // Each item must be the text of a JSON object; a parse failure jumps
                            // to the catch, so header keeps the app id and extras but never gets
                            // the array.
                            array.put(new JSONObject(item));
                        }

                    }

                }

                header.put(StringDecoder.decode("", ""), array);

            } catch (Exception e) {
                // ignored
            }

        }

        if (extra != null) {

            try {

                extra.put(StringDecoder.decode("", ""), errorCode);
                extra.put(StringDecoder.decode("", ""), errorMessage);

            } catch (Exception e) {
                // ignored
            }

        }

        // encode header and extra

        Map<String, String> map = new HashMap<>();

        String intDat = ActionNameCodec.encode(header.toString());

        String intDat2 = ActionNameCodec.encode(extra.toString());

        map.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        map.put(StringDecoder.decode("", ""), intDat);
        map.put(StringDecoder.decode("", ""), intDat2);

        // make key list, to sort

        ArrayList<String> keys = new ArrayList<>(map.size());
        keys.addAll(map.keySet());
        Collections.sort(keys);

        // join format value string

        StringBuilder sb = new StringBuilder();
        // For two keys the joined text is k1, s, v1, p, k2, s, v2, where p and s are the two
        // separator strings appended below.
        for (String k : keys) {
            if (sb.length() > 0) {
                sb.append(StringDecoder.decode("", ""));
            }
            sb.append(k);
            sb.append(StringDecoder.decode("", ""));
            sb.append(map.get(k));
        }

        // sign the app key together with the sorted parameters

        String md5 = DigestUtil.digest(SdkManager.getInstance().getAppKey() + sb.toString());

        // The digest is computed before this entry is added, so it covers only the three earlier
        // entries, prefixed by the app key.
        map.put(StringDecoder.decode("", ""), md5);

        final JSONObject payload = new JSONObject(map);

        return payload.toString();
    }

    /**
     * Gate for onReport; stays false until enable() sets it.
     */
    public boolean ready;

    public final void enable() {
        ready = true;
    }

    @Override
    public final boolean isCompressed() {
        return false;
    }

    @Override
    public final int getCategory() {
        return 4;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final byte[] getBody() {
        // Rebuilds the payload on every call, so later changes to items or setError show up in the
        // next body.
        return gzip(buildPayload());
    }

    @Override
    public final int getPriority() {
        return 3;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public final void onReport(String addr, String message, String host, int port) {

        if (!ready) {
            return;
        }

        // The payload is built again rather than reused from getBody, and passed uncompressed with
        // business code 1001.
        String extra = buildPayload();

        String traceExtra = BusinessInfo.buildBusinessJson(1001);

        EventTracker.getInstance().report(3, "", "", extra, traceExtra);

    }
}
