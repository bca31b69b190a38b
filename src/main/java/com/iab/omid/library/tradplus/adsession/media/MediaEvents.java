/*
 * Sends a video's playback events for one session, each as a type name with optional JSON data,
 * through a_2.publishMediaEvent. The factory checks the session's state before attaching the new
 * object to the session's AdSessionStatePublisher. Every event checks the session again before it
 * is sent.
 */
package com.iab.omid.library.tradplus.adsession.media;

import com.iab.omid.library.tradplus.adsession.AdSession;
import com.iab.omid.library.tradplus.adsession.a_2;
import com.iab.omid.library.tradplus.utils.JsonUtils2;
import com.iab.omid.library.tradplus.utils.SessionValidator;

import org.json.JSONObject;

/** Playback events of a video whose media events the native side reports; created before the session starts. */
public final class MediaEvents {
    private final a_2 adSession;

    private MediaEvents(a_2 adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        SessionValidator.checkNotNull(adSession, "AdSession is null");
        // The cast expects a session made by AdSession.createAdSession, which returns an a_2.
        a_2 session = (a_2) adSession;
        SessionValidator.checkReady(session);
        // Creation must come before start, which checkNotStarted enforces.
        // checkNoPublisherStateTwo runs on the session before the publisher stores this object.
        SessionValidator.checkNotStarted(session);
        SessionValidator.checkNoPublisherStateTwo(session);
        MediaEvents mediaEvents = new MediaEvents(session);
        session.getAdSessionStatePublisher().a(mediaEvents);
        return mediaEvents;
    }

    public void start(float duration, float mediaPlayerVolume) {
        JSONObject data = new JSONObject();
        // Duration and volume are sent exactly as given, with no range check here.
        JsonUtils2.putKeyValue(data, "duration", duration);
        JsonUtils2.putKeyValue(data, "mediaPlayerVolume", mediaPlayerVolume);
        publish("start", data);
    }

    public void firstQuartile() {
        // Events without parameters send null as their data.
        publish("firstQuartile", null);
    }

    public void midpoint() {
        publish("midpoint", null);
    }

    public void thirdQuartile() {
        publish("thirdQuartile", null);
    }

    public void complete() {
        publish("complete", null);
    }

    public void pause() {
        publish("pause", null);
    }

    public void resume() {
        publish("resume", null);
    }

    public void skipped() {
        publish("skipped", null);
    }

    public void volumeChange(float mediaPlayerVolume) {
        JSONObject data = new JSONObject();
        JsonUtils2.putKeyValue(data, "mediaPlayerVolume", mediaPlayerVolume);
        publish("volumeChange", data);
    }

    private void publish(String type, JSONObject data) {
        SessionValidator.validateSession(adSession);
        adSession.publishMediaEvent(type, data);
    }
}
