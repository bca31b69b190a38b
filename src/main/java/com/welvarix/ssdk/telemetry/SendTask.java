package com.welvarix.ssdk.telemetry;

import android.text.TextUtils;

import com.welvarix.ssdk.ReportSender;
import com.welvarix.ssdk.SdkConfig;

import java.util.Calendar;

class SendTask implements Runnable {
    public final String data;
    public final DeviceInfoReporter owner;

    SendTask(DeviceInfoReporter owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        byte[] enc;
        try {
            if (this.owner.debug) {
                Calendar.getInstance().getTimeInMillis();
            }
            enc = (byte[]) ReportFields.meta(222, this.owner.context, this.data);
            if (this.owner.debug) {
                Calendar.getInstance().getTimeInMillis();
            }
        } catch (Throwable e) {
            return;
        }
        if (this.owner.debug) {
            codec.StringDecoder.decode("", "");
            try {
                codec.StringDecoder.decode("", "");
            } catch (Throwable e) {
                return;
            }
        }
        int mode;
        try {
            if ((enc == null) || (enc.length <= 0)) {
                DeviceInfoReporter.uploadEnabled = false;
                return;
            }
            mode = SdkConfig.mode;
        } catch (Throwable e) {
            return;
        }
        String deviceUrl;
        switch (mode) {
            case 0:
                deviceUrl = codec.StringDecoder.decode("", "");
                break;
            case 1:
                deviceUrl = codec.StringDecoder.decode("", "");
                break;
            default:
                deviceUrl = "";
        }
        try {
            if (TextUtils.isEmpty(deviceUrl)) {
                return;
            }
            new ReportSender(this.owner.context, deviceUrl).send(1, 2, enc);
        } catch (Throwable e) {
        }
    }
}
