/*
 * Base for a player that holds a context and a source URL and resolves its video ID lazily. An ID
 * given to setVideoId is used as is; otherwise the subclass extracts one from the URL.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class VideoPlayer {
    private final Context context;
    private final String url;
    private String videoId;

    public VideoPlayer(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    protected abstract String extractVideoIdFromUrl(String url);

    public abstract void startVideo();

    public abstract Intent getVideoIntent();

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * While the cached ID is null or empty, each call runs extraction again. A non-empty result is
     * kept for later calls.
     */
    public String getVideoId() {
        if (TextUtils.isEmpty(videoId)) {
            videoId = extractVideoIdFromUrl(getUrl());
        }

        return videoId;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

}
