/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

/** The player's listener types; the registry keeps them, the player calls them. */
public interface VideoPlayerEvents {

    interface OnAudioTrackChangeListener {
    }

    interface OnAudioTrackChangedListener {
    }

    interface OnAudioTracksListener {
    }

    interface OnBufferChangeListener {
    }

    interface OnBufferListener {
    }

    interface OnCaptionsChangeListener {
    }

    interface OnCaptionsChangedListener {
    }

    interface OnCaptionsListListener {
    }

    interface OnCompleteListener {
    }

    interface OnControlBarVisibilityListener {
    }

    interface OnControlsListener {
    }

    interface OnDisplayClickListener {
    }

    interface OnErrorListener {
    }

    interface OnErrorListenerV2 {
    }

    interface OnFirstFrameListener {
    }

    interface OnFullscreenListener {
    }

    interface OnIdleListener {
    }

    interface OnLevelsChangedListener {
    }

    interface OnLevelsListener {
    }

    interface OnMetaListener {
    }

    interface OnMuteListener {
    }

    interface OnPauseListener {
    }

    interface OnPlayListener {
    }

    interface OnPlaylistCompleteListener {
    }

    interface OnPlaylistItemListener {
        void onPlaylistItem(int index, PlaylistItem playlistItem);
    }

    interface OnPlaylistListener {
    }

    interface OnQualityChangeListener {
    }

    interface OnQualityLevelsListener {
    }

    interface OnRelatedCloseListener {
    }

    interface OnRelatedOpenListener {
    }

    interface OnRelatedPlayListener {
    }

    interface OnSeekListener {
    }

    interface OnSeekedListener {
    }

    interface OnSetupErrorListener {
        void onSetupError(String reason);
    }

    interface OnTimeListener {
    }

    interface OnVisualQualityListener {
    }
}
