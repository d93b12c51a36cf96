/*
 * Stand-in for the ExoPlayer 1.x class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
}
