package com.ironsource;

/** Stand-in for the ironSource SDK's result of one file download: URL, status and body. */
public class q3 {
    private String url;
    private int status;
    private byte[] body;

    public void a(String url) { this.url = url; }
    public void a(int status) { this.status = status; }
    public void a(byte[] body) { this.body = body; }
    public byte[] a() { return body; }
    public int b() { return status; }
}
