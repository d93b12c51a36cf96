package com.longtailvideo.jwplayer.analytics;

/**
 * Session listener offering a session start event.
 */
public interface SessionListener {
    /**
     * AnalyticsSession sends setup complete at most once per session.
     */
    void onSessionStart();
}
