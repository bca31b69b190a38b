/*
 * Shows a full-screen ad by putting its TPFullScreenInfo in a process-wide map keyed by ad-unit
 * id, then starting InnerActivity with only that id as an intent extra. The map is the handover:
 * whoever reads the extra looks the info up through getListener, and unRegister drops it. A second
 * show for the same id replaces the earlier info, and a null id registers nothing.
 */
package com.tp.adx.sdk;

import android.content.Context;
import android.content.Intent;

import com.tp.adx.sdk.bean.TPFullScreenInfo;
import com.tp.adx.sdk.ui.InnerActivity;

import java.util.concurrent.ConcurrentHashMap;

import codec.StringDecoder;

/** Shows full-screen ads: the ad's info is registered under its ad-unit id and InnerActivity is started with that id. */
public class InnerFullScreenMgr {

    public static void show(Context context, TPFullScreenInfo info) {
        // Registering comes before startActivity, so the info is already in the map when the
        // activity reads the id.
        InnerFullscreenAdMessager.getInstance().register(info.getAdUnitId(), info);
        Intent intent = new Intent(context, InnerActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), info.getAdUnitId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final class InnerFullscreenAdMessager {
        private static final InnerFullscreenAdMessager INSTANCE = new InnerFullscreenAdMessager();
        private final ConcurrentHashMap<String, TPFullScreenInfo> infos = new ConcurrentHashMap<>();

        public static InnerFullscreenAdMessager getInstance() {
            return INSTANCE;
        }

        public void register(String adUnitId, TPFullScreenInfo info) {
            // ConcurrentHashMap rejects null keys and values, so nulls are skipped here instead of
            // throwing.
            if (adUnitId != null && info != null) infos.put(adUnitId, info);
        }

        public TPFullScreenInfo getListener(String adUnitId) {
            return adUnitId == null ? null : infos.get(adUnitId);
        }

        public void unRegister(String adUnitId) {
            if (adUnitId != null) infos.remove(adUnitId);
        }
    }
}
