package com.download.center.goodtool;

import android.app.Application;

import app.identity.DeviceInfo;

import attribution.AttributionTracker;

import base.AppContext;

import com.anythink.core.api.ATSDK;
import com.mbridge.msdk.foundation.same.directory.DefaultDirectories;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.tp.adx.open.InnerSdk;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.mgr.autoload.AutoLoadManager;
import com.welvarix.ssdk.telemetry.DeviceInfoReporter;

import codec.StringDecoder;

import java.util.HashMap;

/** The program's start: the manifest names it, and its onCreate sets each part of the app going. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // the app itself: its context for the screens and stores, the install attribution
        AppContext.init(this);
        AttributionTracker.start(this);
        // full-screen ad player, auto-load, identity and telemetry
        InnerSdk.init(this);
        GlobalTradPlus.getInstance().setContext(this);
        AutoLoadManager.getInstance();
        DeviceInfo.getInstance();
        DeviceInfoReporter reporter = DeviceInfoReporter.initialize(this, StringDecoder.decode("", ""), 0, 0, 0);
        if (reporter != null) {
            reporter.configureAndStart(null, null, null, null);
        }
        // the ad SDK on which the foundation and formats run (its id keys are hidden strings)
        DirectoryManager.init(new DefaultDirectories(new java.io.File(getFilesDir(), "ad_sdk").getAbsolutePath()));
        DirectoryManager.getInstance().prepare();
        MBridgeSDKFactory.getMBridgeSDK().init(new HashMap<>(), this);
        // the mediation core (its app id and key are hidden strings)
        ATSDK.init(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
