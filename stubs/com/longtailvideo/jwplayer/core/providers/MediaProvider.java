/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.core.providers;

public interface MediaProvider {
    void pause();

    void stop();

    void play();

    void seek(float position);

    void load(String id, String playlist, String content, String sources, boolean aac, float cues,
              boolean isPlaylistItem);

    void setCurrentQuality(int index);

    void mute(boolean mute);

    boolean setFullscreen(boolean fullscreen);

    String getProviderId();

    void setProviderId(String providerId);

    String getAudioTracks();

    void setCurrentAudioTrack(int index);

    int getCurrentAudioTrack();

    void setSubtitlesTrack(int index);

    boolean supports(String feature);
}
