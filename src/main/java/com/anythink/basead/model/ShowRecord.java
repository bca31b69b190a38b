package com.anythink.basead.model;

/** How often an offer key was shown on one day, and when last. */
public class ShowRecord {
    public String key;
    public int cap;
    public long interval;
    public long lastShowTime;
    public int count;
    public String date;
}
