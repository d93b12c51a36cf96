package com.longtailvideo.jwplayer.analytics;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics session holding timed events and dispatching analytics events.
 */
public final class AnalyticsSession implements SessionListener {
    /* package */ WebViewBridge bridge;
    /* package */ Map<String, TimedEvent> timers;
    /* package */ String sessionId;
    /**
     * Names already sent or suppressed. A true entry stops sendTimer and onSessionStart from
     * dispatching that name again.
     */
    private Map<String, Boolean> sentFlags;

    /**
     * Constructor.
     *
     * @param bridge Bridge used to send events
     */
    public AnalyticsSession(WebViewBridge bridge) {
        this.bridge = bridge;
        this.sentFlags = new HashMap<>();
        this.timers = new HashMap<>();

        // Suppressed names start out marked as sent, so timed events with these names are never
        // dispatched.
        for (String flagName : AnalyticsDefaults.SUPPRESSED_EVENTS) {
            sentFlags.put(flagName, true);
        }
    }

    /**
     * Create timer then start it
     *
     * @param label String to uniquely identify this timer
     * @see #stopTimer(String)
     */
    public final void startTimer(String label) {
        TimedEvent evt = new TimedEvent(label);
        // Restarting a label replaces the old timer and discards its paused time and params.
        timers.put(label, evt);
    }

    /**
     * Stop specified timer and sends its values
     *
     * @param label UID for this timer
     * @see #startTimer(String)
     * @see #sendTimer(TimedEvent)
     */
    public final void stopTimer(String label) {
        long now = SystemClock.elapsedRealtime();
        // Stopping an unknown label does nothing. A stopped timer stays in the map, so getTimer
        // can still read its result.
        TimedEvent evt = timers.get(label);
        if (evt != null) {
            evt.finish(now);
            sendTimer(evt);
        }
    }

    /**
     * Send timer event if its name is marked not sent. Note that "se" is
     * marked sent after its first dispatch.
     *
     * @param evt TimedEvent to send
     */
    public final void sendTimer(TimedEvent evt) {
        String name = evt.getName();
        // A missing flag counts as not sent.
        if (sentFlags.get(name) == null || !sentFlags.get(name)) {
            dispatch(evt);
            // Only "se" is marked after dispatch; other timer names can be sent again.
            switch (name) {
                case AnalyticsEvent.STREAM_EVENT:
                    sentFlags.put(name, true);
                    break;
            }
        }
    }

    /**
     * Get a timed event without stopping it.
     *
     * @param label UID for this timer
     * @return TimedEvent being timed, null if not started
     */
    public final TimedEvent getTimer(String label) {
        return timers.get(label);
    }

    /**
     * Dispatch an error event.
     *
     * @param label   Error event label
     * @param code    Error code
     * @param message Error message
     */
    /* package */
    final void sendError(String label, int code, @Nullable String message) {
        AnalyticsEvent evt = new AnalyticsEvent(label);
        // A null or empty message leaves out "sem" entirely; "sec" is always sent.
        if (null != message && message.length() > 0) {
            if (message.startsWith("Error loading player: ")) {
                message = message.substring("Error loading player: ".length());
            }
            // Keeps the first 64 chars; a 100-char message keeps chars 0 to 63.
            if (message.length() > 64) {
                message = message.substring(0, 64);
            }
            evt.putParam("sem", message);
        }
        evt.putParam("sec", code);
        dispatch(evt);
    }

    /**
     * Session start event, sends the setup complete event once.
     */
    @Override
    public final void onSessionStart() {
        // send "sc" only once
        String label = AnalyticsEvent.SETUP_COMPLETE;
        if (sentFlags.get(label) != null && sentFlags.get(label)) {
            return;
        }
        AnalyticsEvent evt = new AnalyticsEvent(label);
        evt.putParam("cd", "0");
        dispatch(evt);
        sentFlags.put(label, true);
    }

    /**
     * Sends or queues events if bridge is not ready.
     *
     * @param evt Event to send
     */
    private void dispatch(AnalyticsEvent evt) {
        // The id is read at dispatch, so a queued event carries the id that was current when it
        // was queued.
        if (sessionId != null && !sessionId.isEmpty()) {
            evt.putParam("id", sessionId);
        }

        // PlayerAnalytics.onWebViewReady holds the same lock while draining the queue, so the
        // queue is never appended to mid-drain.
        synchronized (bridge) {
            if (null != bridge.webView) {
                bridge.dispatchEvent(evt);
            } else {
                bridge.pendingEvents.add(evt);
            }
        }
    }
}
