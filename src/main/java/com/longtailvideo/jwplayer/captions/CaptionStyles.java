package com.longtailvideo.jwplayer.captions;

import android.view.accessibility.CaptioningManager;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;

/**
 * Caption style helpers.
 */
public final class CaptionStyles {

    /**
     * Reset caption styles in PlayerConfig.
     *
     * @param playerConfig The PlayerConfig object.
     */
    public static void resetCaptionStyles(PlayerConfig playerConfig) {
        // Null marks each caption style as unset.
        playerConfig.setCaptionsEdgeStyle(null);
        playerConfig.setCaptionsBackgroundColor(null);
        playerConfig.setCaptionsBackgroundOpacity(null);
        playerConfig.setCaptionsWindowColor(null);
        playerConfig.setCaptionsWindowOpacity(null);
        playerConfig.setCaptionsColor(null);
        playerConfig.setCaptionsFontSize(null);
        playerConfig.setCaptionsFontOpacity(null);

    }

    /**
     * Get the percent 0-100 for the alpha channel (0x00-0xFF) of an ARGB color.
     */
    public static int alphaToPercent(int alpha) {
        // Takes a full ARGB int; >>> avoids sign extension. 0x80FF0000 gives 128*100/255 = 50
        // (truncated), and 0xFF000000 gives 100.
        return (alpha >>> 24) * 100 / 255;
    }

    public CaptioningManager captioningManager;

    public CaptionStyles(CaptioningManager captioningManager) {
        this.captioningManager = captioningManager;
    }
}
