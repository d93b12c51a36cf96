/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.core.playback.listeners;

public interface PlaybackListener {
    void onPlayAttempt();

    void onFirstFrame();

    void onPlaybackError(Exception exception);

    void onLoadStart();

    void onLoadComplete();
}
