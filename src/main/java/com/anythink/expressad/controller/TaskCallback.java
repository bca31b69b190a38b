package com.anythink.expressad.controller;

/** Told whether a campaign url request reached its server. */
public interface TaskCallback {
    void onSuccess(String url);

    void onFailure(String url, String message);
}
