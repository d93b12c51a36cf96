package com.longtailvideo.jwplayer.analytics;

/**
 * Analytics defaults.
 */
final class AnalyticsDefaults {

    /**
     * Timers kept only to compute other events (time to first frame); a session marks them sent
     * from the start, so they never reach the web player.
     */
    static final String[] SUPPRESSED_EVENTS = {
            TimedEvent.RAW_TIME_TO_FIRST_FRAME,
            TimedEvent.IMA_TIME_TO_FIRST_FRAME_EXCLUSION
    };

    /**
     * Holds constants only, so it is never instantiated.
     */
    private AnalyticsDefaults() {
    }
}
