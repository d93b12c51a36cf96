package com.longtailvideo.jwplayer.analytics;

/**
 * Listens to orientation and captions toggle changes.
 */
public abstract class MobileEventListener {
    /**
     * MobileSettingsReporter accepts only 0 and 1 here and throws on anything else.
     */
    public abstract void onOrientationChanged(int orientation);

    public abstract void onCaptionsChanged(boolean enabled);
}
