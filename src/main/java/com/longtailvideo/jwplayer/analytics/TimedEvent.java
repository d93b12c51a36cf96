/*
 * An AnalyticsEvent that measures realtime from construction to finish, minus paused time. The
 * result is stored as event parameters whose keys depend on the event name; setElapsed can also
 * set the value directly without timing.
 */
package com.longtailvideo.jwplayer.analytics;

import android.os.Build;
import android.os.SystemClock;

/**
 * Stores time readings.
 */
public final class TimedEvent extends AnalyticsEvent {

    public static final String RAW_TIME_TO_FIRST_FRAME = "raw-ttff";
    public static final String IMA_TIME_TO_FIRST_FRAME_EXCLUSION = "ima-ttff-exclusion";
    private long startTime;
    private long endTime;
    long pausedTime;
    long elapsed;

    public TimedEvent(String name) {
        this(name, SystemClock.elapsedRealtime());
    }

    private TimedEvent(String name, long startTime) {
        super(name);
        this.startTime = startTime;
    }

    public final void finish(long endTime) {
        this.endTime = endTime;
        // Example: start 1000, end 4000 and paused 500 give an elapsed time of 2500.
        this.setElapsed(this.endTime - this.startTime - this.pausedTime);
    }

    public final void setElapsed(long elapsed) {
        this.elapsed = elapsed;

        // Only show-stream and stream events get parameters; for any other name, the elapsed time
        // stays in the field alone.
        switch (this.name) {
            case AnalyticsEvent.SHOW_STREAM:
                this.putParam("sff", Long.toString(this.elapsed));
                break;
            case AnalyticsEvent.STREAM_EVENT:
                this.putParam("sst", Long.toString(this.elapsed));
                this.putParam("sov", Build.VERSION.RELEASE);
                break;
        }
    }
}
