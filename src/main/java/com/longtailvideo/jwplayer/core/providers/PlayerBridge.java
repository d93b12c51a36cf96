/*
 * Every media call is forwarded to providers[index], read at call time, so changing index
 * redirects later calls to another provider. attachMedia, detachMedia, getQualityLevels and
 * isAudioFile answer without touching any provider. Methods marked with JavascriptInterface are
 * called by the WebView on its own background thread, not the UI thread.
 */
package com.longtailvideo.jwplayer.core.providers;

import android.webkit.JavascriptInterface;

/**
 * JavaScript interface for the web player; each call is forwarded to the currently selected provider.
 */
public final class PlayerBridge {

    /**
     * Calling the varargs constructor with no arguments gives an empty array; getProviderCount
     * also returns 0 when the array is null.
     */
    public MediaProvider[] providers;

    /**
     * Selects which provider receives calls. It starts at 0, and callers change it directly.
     */
    public int index = 0;

    public PlayerBridge(MediaProvider... providers) {
        this.providers = providers;
    }

    public final int getProviderCount() {
        return providers == null ? 0 : providers.length;
    }

    public final boolean isIndexOne() {
        return this.index == 1;
    }

    @JavascriptInterface
    public void pause() {
        providers[index].pause();
    }

    @JavascriptInterface
    public void stop() {
        providers[index].stop();
    }

    @JavascriptInterface
    public void play() {
        providers[index].play();
    }

    @JavascriptInterface
    public void seek(float position) {
        providers[index].seek(position);
    }

    @JavascriptInterface
    public void load(String id, String playlist, String content, String sources, boolean aac, float cues, boolean isPlaylistItem) {
        // All seven load arguments are passed through unchanged.
        providers[index].load(id, playlist, content, sources, aac, cues, isPlaylistItem);
    }

    @JavascriptInterface
    public void attachMedia() {
        // No-op
    }

    @JavascriptInterface
    public void attachMedia(String tag) {
        // No-op
    }

    @JavascriptInterface
    public void detachMedia() {
        // No-op
    }

    @JavascriptInterface
    public void setCurrentQuality(int index) {
        // The parameter shadows the field, so this.index picks the provider and index is the
        // quality level. setCurrentAudioTrack and setSubtitlesTrack follow the same pattern.
        providers[this.index].setCurrentQuality(index);
    }

    @JavascriptInterface
    public String getQualityLevels() {
        // Always returns the JSON text for an empty array, whatever the provider.
        return "[]";
    }

    @JavascriptInterface
    public void mute(boolean mute) {
        providers[index].mute(mute);
    }

    @JavascriptInterface
    public boolean setFullscreen(boolean isFullScreen) {
        // The return value comes from the provider's own setFullscreen.
        return providers[index].setFullscreen(isFullScreen);
    }

    @JavascriptInterface
    public String getProviderId() {
        return providers[index].getProviderId();
    }

    @JavascriptInterface
    public void setProviderId(String s) {
        providers[index].setProviderId(s);
    }

    @JavascriptInterface
    public String getAudioTracks() {
        return providers[index].getAudioTracks();
    }

    @JavascriptInterface
    public void setCurrentAudioTrack(int index) {
        providers[this.index].setCurrentAudioTrack(index);
    }

    @JavascriptInterface
    public int getCurrentAudioTrack() {
        return providers[index].getCurrentAudioTrack();
    }

    @JavascriptInterface
    public void setSubtitlesTrack(int index) {
        providers[this.index].setSubtitlesTrack(index);
    }

    @JavascriptInterface
    public boolean isAudioFile() {
        // Always reports false without asking the provider.
        return false;
    }

    @JavascriptInterface
    public boolean supports(String feature) {
        return providers[index].supports(feature);
    }

}
