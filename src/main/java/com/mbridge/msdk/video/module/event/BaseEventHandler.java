/*
 * Implements VideoListener by logging each event's type and message at debug level. Subclasses
 * call super.onEvent first, so every event is logged before they act on it.
 */
package com.mbridge.msdk.video.module.event;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.module.listener.VideoListener;

/**
 * 基础事件类，只记录事件日志
 */
public class BaseEventHandler implements VideoListener {
    @Override
    public void onEvent(int type, Object msg) {
        Logger2.d(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + type
                        + StringDecoder.decode("", "") + msg);
    }
}
