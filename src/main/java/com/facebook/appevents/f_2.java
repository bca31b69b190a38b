package com.facebook.appevents;

import uploads.UploadFeature;

/** The app's lambda group (case 2): the upload feature sends the queued events. */
public final class f_2 implements Runnable {
    public final int n;

    public f_2(int n) {
        this.n = n;
    }

    @Override
    public void run() {
        UploadFeature.upload();
    }
}
