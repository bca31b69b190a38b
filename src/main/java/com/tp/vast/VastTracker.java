package com.tp.vast;

import java.io.Serializable;

/** One tracking URL of a VAST ad; progress trackers fire once at their percentage of the video. */
public class VastTracker implements Serializable {
    public final String content;
    public final int progressPercent;
    public boolean tracked;

    public VastTracker(String content) {
        this(content, -1);
    }

    public VastTracker(String content, int progressPercent) {
        this.content = content;
        this.progressPercent = progressPercent;
    }

    public String getContent() {
        return content;
    }
}
