/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.configuration;

public class PlayerConfig {

    private String captionsEdgeStyle;
    private String captionsBackgroundColor;
    private Integer captionsBackgroundOpacity;
    private String captionsWindowColor;
    private Integer captionsWindowOpacity;
    private String captionsColor;
    private Integer captionsFontSize;
    private Integer captionsFontOpacity;

    public void setCaptionsEdgeStyle(String captionsEdgeStyle) {
        this.captionsEdgeStyle = captionsEdgeStyle;
    }

    public void setCaptionsBackgroundColor(String captionsBackgroundColor) {
        this.captionsBackgroundColor = captionsBackgroundColor;
    }

    public void setCaptionsBackgroundOpacity(Integer captionsBackgroundOpacity) {
        this.captionsBackgroundOpacity = captionsBackgroundOpacity;
    }

    public void setCaptionsWindowColor(String captionsWindowColor) {
        this.captionsWindowColor = captionsWindowColor;
    }

    public void setCaptionsWindowOpacity(Integer captionsWindowOpacity) {
        this.captionsWindowOpacity = captionsWindowOpacity;
    }

    public void setCaptionsColor(String captionsColor) {
        this.captionsColor = captionsColor;
    }

    public void setCaptionsFontSize(Integer captionsFontSize) {
        this.captionsFontSize = captionsFontSize;
    }

    public void setCaptionsFontOpacity(Integer captionsFontOpacity) {
        this.captionsFontOpacity = captionsFontOpacity;
    }
}
