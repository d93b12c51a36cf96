/*
 * Declares how a player offers event subscription and error reporting. Each listener interface
 * from VideoPlayerEvents and AdvertisingEvents gets an overloaded addListener and removeListener
 * pair, grouped by area: setup, state, playlist, controls, metadata, timing, related and ads.
 * Every type that can be added also has a matching removal. Java chooses the overload from the
 * argument's static type at compile time, so two method names serve every event kind. Deprecated
 * pairs sit beside the newer types that are still supported.
 */
package com.longtailvideo.jwplayer.core.bridge;

import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

/**
 * Interface encompassing all listener management and error reporting methods.
 */
public interface ListenerRegistry {

    /**
     * Reports an error.
     *
     * @param message A message describing the error
     * @param thrown The exception that was thrown
     */
    void reportError(String message, Exception thrown);


    // Setup Error Listener

    boolean removeListener(VideoPlayerEvents.OnSetupErrorListener listener);
    /**
     * An object that implements several listener interfaces makes this call ambiguous unless its
     * static type is narrowed. A cast to VideoPlayerEvents.OnSetupErrorListener, for example,
     * picks this overload.
     */
    void addListener(VideoPlayerEvents.OnSetupErrorListener listener);

    // State Listeners

    boolean removeListener(VideoPlayerEvents.OnBufferListener listener);
    /**
     * Each removal returns a boolean to the caller. The argument's static type alone decides which
     * overload runs, so pass it with the same type used when it was added.
     */
    boolean removeListener(VideoPlayerEvents.OnCompleteListener listener);
    /**
     * Deprecated, and kept beside the OnErrorListenerV2 overload. Callers still using the older
     * type compile with a deprecation warning.
     */
    @Deprecated
    boolean removeListener(VideoPlayerEvents.OnErrorListener listener);
    boolean removeListener(VideoPlayerEvents.OnErrorListenerV2 listener);
    boolean removeListener(VideoPlayerEvents.OnFullscreenListener listener);
    boolean removeListener(VideoPlayerEvents.OnIdleListener listener);
    boolean removeListener(VideoPlayerEvents.OnPauseListener listener);
    boolean removeListener(VideoPlayerEvents.OnPlayListener listener);
    boolean removeListener(VideoPlayerEvents.OnFirstFrameListener listener);
    boolean removeListener(VideoPlayerEvents.OnPlaylistCompleteListener listener);

    void addListener(VideoPlayerEvents.OnBufferListener listener);
    void addListener(VideoPlayerEvents.OnCompleteListener listener);
    /**
     * Marked deprecated like its removal counterpart, so adding and removing an OnErrorListener
     * give the same warning.
     */
    @Deprecated
    void addListener(VideoPlayerEvents.OnErrorListener listener);
    /**
     * A literal null cannot be passed to addListener. It matches every overload equally and fails
     * to compile as ambiguous, so a null can only arrive through a typed variable.
     */
    void addListener(VideoPlayerEvents.OnErrorListenerV2 listener);
    void addListener(VideoPlayerEvents.OnFullscreenListener listener);
    void addListener(VideoPlayerEvents.OnIdleListener listener);
    void addListener(VideoPlayerEvents.OnPauseListener listener);
    void addListener(VideoPlayerEvents.OnPlayListener listener);
    void addListener(VideoPlayerEvents.OnFirstFrameListener listener);
    void addListener(VideoPlayerEvents.OnPlaylistCompleteListener listener);

    // Playlist Listeners

    boolean removeListener(VideoPlayerEvents.OnLevelsListener listener);
    /**
     * OnLevelsListener and OnLevelsChangedListener are separate types. An object implementing both
     * needs one call per type, each with its static type narrowed.
     */
    boolean removeListener(VideoPlayerEvents.OnLevelsChangedListener listener);
    boolean removeListener(VideoPlayerEvents.OnPlaylistItemListener listener);
    boolean removeListener(VideoPlayerEvents.OnPlaylistListener listener);

    void addListener(VideoPlayerEvents.OnLevelsListener listener);
    void addListener(VideoPlayerEvents.OnLevelsChangedListener listener);
    void addListener(VideoPlayerEvents.OnPlaylistItemListener listener);
    void addListener(VideoPlayerEvents.OnPlaylistListener listener);

    // Controls Listeners

    boolean removeListener(VideoPlayerEvents.OnControlsListener listener);
    boolean removeListener(VideoPlayerEvents.OnDisplayClickListener listener);
    boolean removeListener(VideoPlayerEvents.OnMuteListener listener);
    boolean removeListener(VideoPlayerEvents.OnControlBarVisibilityListener listener);

    void addListener(VideoPlayerEvents.OnControlsListener listener);
    void addListener(VideoPlayerEvents.OnDisplayClickListener listener);
    void addListener(VideoPlayerEvents.OnMuteListener listener);
    void addListener(VideoPlayerEvents.OnControlBarVisibilityListener listener);

    // Metadata Listeners

    boolean removeListener(VideoPlayerEvents.OnAudioTracksListener listener);
    /**
     * The captions list and captions changed listeners are distinct interfaces with distinct
     * overloads, so an object of one type cannot be passed where the other is expected.
     */
    boolean removeListener(VideoPlayerEvents.OnCaptionsListListener listener);
    boolean removeListener(VideoPlayerEvents.OnMetaListener listener);
    boolean removeListener(VideoPlayerEvents.OnVisualQualityListener listener);
    boolean removeListener(VideoPlayerEvents.OnAudioTrackChangedListener listener);
    boolean removeListener(VideoPlayerEvents.OnCaptionsChangedListener listener);

    void addListener(VideoPlayerEvents.OnAudioTracksListener listener);
    void addListener(VideoPlayerEvents.OnCaptionsListListener listener);
    void addListener(VideoPlayerEvents.OnMetaListener listener);
    void addListener(VideoPlayerEvents.OnVisualQualityListener listener);
    void addListener(VideoPlayerEvents.OnAudioTrackChangedListener listener);
    void addListener(VideoPlayerEvents.OnCaptionsChangedListener listener);

    // Legacy Metadata Listeners

    @Deprecated
    boolean removeListener(VideoPlayerEvents.OnQualityLevelsListener listener);
    /**
     * The legacy group is deprecated for both add and remove. Its Change types differ from the
     * current Changed types in the metadata group despite the near-identical names.
     */
    @Deprecated
    boolean removeListener(VideoPlayerEvents.OnQualityChangeListener listener);
    @Deprecated
    boolean removeListener(VideoPlayerEvents.OnCaptionsChangeListener listener);
    @Deprecated
    boolean removeListener(VideoPlayerEvents.OnAudioTrackChangeListener listener);

    /**
     * Each deprecated add has a deprecated remove of the same type above, so legacy registrations
     * can still be undone.
     */
    @Deprecated
    void addListener(VideoPlayerEvents.OnQualityLevelsListener listener);
    @Deprecated
    void addListener(VideoPlayerEvents.OnQualityChangeListener listener);
    @Deprecated
    void addListener(VideoPlayerEvents.OnCaptionsChangeListener listener);
    @Deprecated
    void addListener(VideoPlayerEvents.OnAudioTrackChangeListener listener);

    // Timing Listeners

    boolean removeListener(VideoPlayerEvents.OnBufferChangeListener listener);
    boolean removeListener(VideoPlayerEvents.OnSeekListener listener);
    boolean removeListener(VideoPlayerEvents.OnSeekedListener listener);
    boolean removeListener(VideoPlayerEvents.OnTimeListener listener);

    /**
     * Seek and seeked are separate listener types. Receiving both events takes two registrations.
     */
    void addListener(VideoPlayerEvents.OnBufferChangeListener listener);
    void addListener(VideoPlayerEvents.OnSeekListener listener);
    void addListener(VideoPlayerEvents.OnSeekedListener listener);
    void addListener(VideoPlayerEvents.OnTimeListener listener);

    // Related Listeners

    boolean removeListener(VideoPlayerEvents.OnRelatedCloseListener listener);
    boolean removeListener(VideoPlayerEvents.OnRelatedPlayListener listener);
    boolean removeListener(VideoPlayerEvents.OnRelatedOpenListener listener);

    /**
     * The related group follows the same pairing: open, play and close each have their own add and
     * remove.
     */
    void addListener(VideoPlayerEvents.OnRelatedCloseListener listener);
    void addListener(VideoPlayerEvents.OnRelatedPlayListener listener);
    void addListener(VideoPlayerEvents.OnRelatedOpenListener listener);

    // Ad Listeners

    boolean removeListener(AdvertisingEvents.OnBeforePlayListener listener);
    boolean removeListener(AdvertisingEvents.OnBeforeCompleteListener listener);
    boolean removeListener(AdvertisingEvents.OnAdCompanionsListener listener);
    boolean removeListener(AdvertisingEvents.OnAdClickListener listener);
    /**
     * Most ad events have both an original interface and a V2 interface. Each has its own overload
     * pair, and neither form is marked deprecated here, so an implementation may receive either.
     */
    boolean removeListener(AdvertisingEvents.OnAdClickListenerV2 listener);
    boolean removeListener(AdvertisingEvents.OnAdCompleteListener listener);
    boolean removeListener(AdvertisingEvents.OnAdCompleteListenerV2 listener);
    boolean removeListener(AdvertisingEvents.OnAdErrorListener listener);
    boolean removeListener(AdvertisingEvents.OnAdImpressionListener listener);
    boolean removeListener(AdvertisingEvents.OnAdImpressionListenerV2 listener);
    boolean removeListener(AdvertisingEvents.OnAdPauseListener listener);
    boolean removeListener(AdvertisingEvents.OnAdPauseListenerV2 listener);
    boolean removeListener(AdvertisingEvents.OnAdPlayListener listener);
    boolean removeListener(AdvertisingEvents.OnAdPlayListenerV2 listener);
    boolean removeListener(AdvertisingEvents.OnAdRequestListener listener);
    boolean removeListener(AdvertisingEvents.OnAdRequestListenerV2 listener);
    boolean removeListener(AdvertisingEvents.OnAdScheduleListener listener);
    boolean removeListener(AdvertisingEvents.OnAdSkippedListener listener);
    boolean removeListener(AdvertisingEvents.OnAdSkippedListenerV2 listener);
    boolean removeListener(AdvertisingEvents.OnAdStartedListener listener);
    boolean removeListener(AdvertisingEvents.OnAdTimeListener listener);
    boolean removeListener(AdvertisingEvents.OnAdTimeListenerV2 listener);

    void addListener(AdvertisingEvents.OnBeforePlayListener listener);
    void addListener(AdvertisingEvents.OnBeforeCompleteListener listener);
    void addListener(AdvertisingEvents.OnAdCompanionsListener listener);
    void addListener(AdvertisingEvents.OnAdClickListener listener);
    void addListener(AdvertisingEvents.OnAdClickListenerV2 listener);
    void addListener(AdvertisingEvents.OnAdCompleteListener listener);
    void addListener(AdvertisingEvents.OnAdCompleteListenerV2 listener);
    void addListener(AdvertisingEvents.OnAdErrorListener listener);
    void addListener(AdvertisingEvents.OnAdImpressionListener listener);
    void addListener(AdvertisingEvents.OnAdImpressionListenerV2 listener);
    void addListener(AdvertisingEvents.OnAdPauseListener listener);
    void addListener(AdvertisingEvents.OnAdPauseListenerV2 listener);
    void addListener(AdvertisingEvents.OnAdPlayListener listener);
    void addListener(AdvertisingEvents.OnAdPlayListenerV2 listener);
    void addListener(AdvertisingEvents.OnAdRequestListener listener);
    void addListener(AdvertisingEvents.OnAdRequestListenerV2 listener);
    void addListener(AdvertisingEvents.OnAdScheduleListener listener);
    void addListener(AdvertisingEvents.OnAdSkippedListener listener);
    void addListener(AdvertisingEvents.OnAdSkippedListenerV2 listener);
    void addListener(AdvertisingEvents.OnAdStartedListener listener);
    void addListener(AdvertisingEvents.OnAdTimeListener listener);
    /**
     * OnAdTimeListenerV2 closes the ad group. A new event type needs both an add and a remove
     * overload to keep every group paired.
     */
    void addListener(AdvertisingEvents.OnAdTimeListenerV2 listener);

}
