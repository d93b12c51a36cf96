/*
 * Holds the video URL that ActionHandler hands to YoutubePlayer to start playback.
 */
package com.cydanix.singlewikia.social.action;

public class YoutubeAction implements Action {

    private String url;

    public YoutubeAction(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
