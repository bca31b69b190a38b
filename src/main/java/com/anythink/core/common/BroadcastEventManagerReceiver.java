/*
 * Handles the broadcasts registered by BroadcastEventManager and turns one action into an interval
 * report for a tracked offer. That intent carries an integer code and a string key. The key is
 * matched against each tracked AdOffer's app secret, and a match is reported through EventTracker
 * with the code. A code of 4 also untracks the offer before the report.
 */
package com.anythink.core.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.report2.EventTracker;

import decoder.StringDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

final class BroadcastEventManagerReceiver extends BroadcastReceiver {
    public final BroadcastEventManager manager;

    public BroadcastEventManagerReceiver(BroadcastEventManager manager) {
        this.manager = manager;
    }

    // 按标识查找对应的监听对象
    private AdOffer findListenerByName(final String key) {
        // The current listener is checked first so the latest offer is found without a scan. The
        // list scan then covers older offers, and the first match wins.
        if (BroadcastEventManager.getCurrentListener(manager) != null && TextUtils.equals(BroadcastEventManager.getCurrentListener(manager).getAppSecret(), key)) {
            return BroadcastEventManager.getCurrentListener(manager);
        }
        // The null check covers the list being set to null by the manager's unregister.
        if (BroadcastEventManager.getListeners(manager) != null && BroadcastEventManager.getListeners(manager).size() > 0) {
            for (AdOffer listener : (CopyOnWriteArrayList<AdOffer>) BroadcastEventManager.getListeners(manager)) {
                if (listener != null && TextUtils.equals(listener.getAppSecret(), key)) {
                    return listener;
                }
            }
        }
        return null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        //过滤无效动作
        if (action.equals(ActionNameCodec.decode(StringDecoder.decode("",
                "")))) {
        } else if (action.equals(ActionNameCodec.decode(StringDecoder.decode("",
                "")))) {
        } else if (action.equals(ActionNameCodec.decode(StringDecoder.decode("",
                "")))) {

            BaseBundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }

            // The defaults are -1 for the code and an empty key, so either missing extra ends
            // handling at the check below.
            int code = extras.getInt(StringDecoder.decode("", ""), -1);
            String key = extras.getString(StringDecoder.decode("", ""), "");

            if (code == -1 || TextUtils.isEmpty(key)) {
                return;
            }

            AdOffer offer = findListenerByName(key);
            if (offer == null) {
                return;
            }
            // Untracking also clears the manager's current listener, yet the report below still
            // goes out with this offer.
            if (code == 4) {
                this.manager.untrackOffer(offer);
            }

            EventTracker.reportIntervalEvent(offer.getRequestId(), offer.getName(), "", code, "", 0L, 0L);
        }
    }
}
