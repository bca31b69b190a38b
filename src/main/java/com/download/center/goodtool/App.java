package com.download.center.goodtool;

import android.app.Application;

/** The program's start: the manifest names it, and its onCreate sets each part of the app going. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
