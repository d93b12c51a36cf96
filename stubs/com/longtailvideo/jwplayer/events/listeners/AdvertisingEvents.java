/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.events.listeners;

/** The player's listener types; the registry keeps them, the player calls them. */
public interface AdvertisingEvents {

    interface OnAdClickListener {
    }

    interface OnAdClickListenerV2 {
    }

    interface OnAdCompanionsListener {
    }

    interface OnAdCompleteListener {
    }

    interface OnAdCompleteListenerV2 {
    }

    interface OnAdErrorListener {
    }

    interface OnAdImpressionListener {
    }

    interface OnAdImpressionListenerV2 {
    }

    interface OnAdPauseListener {
    }

    interface OnAdPauseListenerV2 {
    }

    interface OnAdPlayListener {
    }

    interface OnAdPlayListenerV2 {
    }

    interface OnAdRequestListener {
    }

    interface OnAdRequestListenerV2 {
    }

    interface OnAdScheduleListener {
    }

    interface OnAdSkippedListener {
    }

    interface OnAdSkippedListenerV2 {
    }

    interface OnAdStartedListener {
    }

    interface OnAdTimeListener {
    }

    interface OnAdTimeListenerV2 {
    }

    interface OnBeforeCompleteListener {
    }

    interface OnBeforePlayListener {
    }
}
