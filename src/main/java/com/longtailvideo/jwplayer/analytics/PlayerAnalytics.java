/*
 * Turns player, playback, loading, ad and lifecycle callbacks into session timers and events. A
 * play attempt starts a raw time-to-first-frame timer, and ads played before the first frame run
 * an exclusion timer. The first frame then sends a show-stream event equal to the raw time minus
 * the ad time. Loads time a stream event tagged with the last UI state, and errors map exceptions
 * or setup codes to numeric codes. Events raised before the web view exists wait in the bridge
 * until onWebViewReady flushes them.
 */
package com.longtailvideo.jwplayer.analytics;

import android.os.SystemClock;
import android.webkit.WebView;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.playback.listeners.PlaybackListener;
import com.longtailvideo.jwplayer.core.resources.ResourceStore;
import com.longtailvideo.jwplayer.core.loader.CoreManager;
import com.longtailvideo.jwplayer.core.loader.TaskResult;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.mediaplayer.MediaListener;

import java.io.IOException;
import java.util.Map;

/**
 * PlayerAnalytics dispatching stream and player events to a session.
 */
public final class PlayerAnalytics implements JWPlayerView.PlayerViewListener, PlaybackListener, CoreManager.CoreListener, ResourceStore.ErrorListener, PlayerCore.AdListener2,
        MediaListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnSetupErrorListener {
    public AnalyticsSession session;
    /**
     * Realtime of the last app pause; stays 0 until the first pause.
     */
    private long pausedAt;
    /**
     * Limits the first-frame event and the ad exclusion timer to once per play attempt.
     */
    private boolean ttffSent;

    public PlayerAnalytics(AnalyticsSession session) {
        this.session = session;
    }

    @Override
    public final void onPlayAttempt() {
        // reset first-frame trackers
        ttffSent = false;
        session.startTimer(TimedEvent.RAW_TIME_TO_FIRST_FRAME);
        // Drops the previous attempt's exclusion timer so its ad time is not subtracted again.
        session.timers.remove(TimedEvent.IMA_TIME_TO_FIRST_FRAME_EXCLUSION);
    }

    @Override
    public final void onFirstFrame() {
        if (!ttffSent) {
            // stopTimer finishes the raw timer in place and also dispatches it; the timer stays
            // readable through getTimer below.
            session.stopTimer(TimedEvent.RAW_TIME_TO_FIRST_FRAME);

            // calculate time to first frame
            TimedEvent rawTime = session.getTimer(TimedEvent.RAW_TIME_TO_FIRST_FRAME);
            TimedEvent exclusionTime = session.getTimer(TimedEvent.IMA_TIME_TO_FIRST_FRAME_EXCLUSION);
            long exclusion = 0L;
            if (exclusionTime != null) {
                // Example: raw elapsed 5000 ms, ad elapsed 3000 ms and ad paused 500 ms give an
                // exclusion of 3500 and a reported 1500 ms.
                exclusion = exclusionTime.elapsed + exclusionTime.pausedTime;
            }
            long time = 0L;
            if (rawTime != null) {
                // Without a raw timer, time stays 0 and the reported value can come out negative.
                time = rawTime.elapsed;
            }

            TimedEvent eventTime = new TimedEvent(AnalyticsEvent.SHOW_STREAM);
            eventTime.setElapsed(time - exclusion);
            session.sendTimer(eventTime);

            ttffSent = true;
        }
    }

    @Override
    public final void onPlaybackError(Exception exception) {
        Throwable error = exception;
        Throwable cause;
        // ExoPlaybackException wraps the real failure, so classification uses its cause, while the
        // message search starts from the exception itself.
        if (exception instanceof ExoPlaybackException) {
            cause = exception.getCause();
        } else {
            cause = exception;
        }

        // Get root cause message
        String message = exception.getMessage();
        // Walks down the cause chain until it finds a non-null message; message stays null if none
        // has one.
        while (message == null && error.getCause() != null) {
            error = error.getCause();
            message = error.getMessage();
        }

        int errorCode = -1;
        // Checks run in order and the first match wins, so a subclass placed below a broader type
        // it extends would never be reached. Unmatched causes give -1.
        if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
            errorCode = 100;
        } else if (cause instanceof ParserException) {
            errorCode = 105;
        } else if (cause instanceof IOException) {
            errorCode = 106;
        } else if (cause instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            errorCode = 107;
        } else if (cause instanceof IllegalArgumentException) {
            errorCode = 108;
        }

        session.sendError(AnalyticsEvent.STREAM_PLAYBACK_ERROR, errorCode, message);
    }


    @Override
    public final void onLoadStart() {
        session.startTimer(AnalyticsEvent.STREAM_EVENT);
    }

    @Override
    public final void onAppPaused() {
        // onAppResumed uses this timestamp to add the pause length to every timer.
        pausedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onAppResumed() {
        // A resume with no recorded pause adds nothing.
        if (pausedAt > 0) {
            long pausedTime = SystemClock.elapsedRealtime() - pausedAt;
            for (Map.Entry<String, TimedEvent> timer : session.timers.entrySet()) {
                // Applies to every timer, including finished ones, where it only changes later
                // reads of pausedTime.
                timer.getValue().pausedTime += pausedTime;
            }
        }
    }

    @Override
    public final void onAdPlayStarted() {
        if (!ttffSent) {
            session.startTimer(TimedEvent.IMA_TIME_TO_FIRST_FRAME_EXCLUSION);
        }
    }

    @Override
    public final void onAdPlayFinished() {
        if (!ttffSent) {
            session.stopTimer(TimedEvent.IMA_TIME_TO_FIRST_FRAME_EXCLUSION);
        }
    }

    @Override
    public final void onWebViewReady(WebView webView) {
        WebViewBridge bridge = session.bridge;
        bridge.webView = webView;
        // flush events queued before the web view was available
        synchronized (bridge) {
            // AnalyticsSession.dispatch checks webView and queues under this same lock, so the
            // queued events are sent and the queue cleared as one step.
            for (AnalyticsEvent event : bridge.pendingEvents) {
                bridge.dispatchEvent(event);
            }
            bridge.pendingEvents.clear();
        }
    }

    @Override
    public final void onLoadComplete() {
        session.stopTimer(AnalyticsEvent.STREAM_EVENT);
    }

    @Override
    public final void onStateChanged(byte state) {
        TimedEvent event = session.getTimer(AnalyticsEvent.STREAM_EVENT);
        if (null != event) {
            // Maps player state bytes to UI final-state codes: 0 idle, 2 buffering, 3 paused, 4
            // playing and 5 complete. Any other value, such as 1, keeps the last recorded state.
            switch (state) {
                case 0:
                    event.putParam(AnalyticsEvent.SpecialKeys.UI_FINAL_STATE, AnalyticsEvent.SpecialKeys.UI_FINAL_STATE_IDLE);
                    break;
                case 2:
                    event.putParam(AnalyticsEvent.SpecialKeys.UI_FINAL_STATE, AnalyticsEvent.SpecialKeys.UI_FINAL_STATE_BUFFERING);
                    break;
                case 3:
                    event.putParam(AnalyticsEvent.SpecialKeys.UI_FINAL_STATE, AnalyticsEvent.SpecialKeys.UI_FINAL_STATE_PAUSED);
                    break;
                case 4:
                    event.putParam(AnalyticsEvent.SpecialKeys.UI_FINAL_STATE, AnalyticsEvent.SpecialKeys.UI_FINAL_STATE_PLAYING);
                    break;
                case 5:
                    event.putParam(AnalyticsEvent.SpecialKeys.UI_FINAL_STATE, AnalyticsEvent.SpecialKeys.UI_FINAL_STATE_COMPLETE);
                    break;
            }
        }
    }

    @Override
    public final void onSetupFailed(TaskResult taskResult) {
        int errorCode;

        // Setup task codes 1 to 5 map to 100 to 104, and anything else gives -1. The empty message
        // means sendError adds no "sem" parameter.
        switch (taskResult.code) {
            case 1:
                errorCode = 100;
                break;
            case 2:
                errorCode = 101;
                break;
            case 3:
                errorCode = 102;
                break;
            case 4:
                errorCode = 103;
                break;
            case 5:
                errorCode = 104;
                break;
            default:
                errorCode = -1;
                break;
        }
        session.sendError(AnalyticsEvent.SETUP_ERROR, errorCode, "");
    }

    @Override
    public final void onSetupError(String reason) {
        // Setup errors that carry a reason always use code 300.
        session.sendError(AnalyticsEvent.SETUP_ERROR, 300, reason);
    }

    @Override
    public final void onPlaylistItem(int i, PlaylistItem playlistItem) {
        String mediaId = playlistItem.getMediaId();
        // The media ID becomes the "id" parameter on every event dispatched afterwards.
        session.sessionId = mediaId;
    }
}
