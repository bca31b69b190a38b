package com.anythink.core.common.config2;

/** A stored text with the time it belongs to. */
public class ExpiryRecord {
    private final String content;
    private final long key;

    public ExpiryRecord(String content, long key) {
        this.content = content;
        this.key = key;
    }

    public final String getContent() {
        return content;
    }

    public final long getKey() {
        return key;
    }
}
