/*
 * Plays videos from the JW Platform content host by passing the URL and a video ID to
 * JwPlayerActivity. The ID is parsed from the URL unless one was set earlier through setVideoId.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.content.Intent;

import com.cydanix.commons.jwplayer.JwPlayerActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JwPlayer extends VideoPlayer {
    /**
     * matches() must cover the whole string, so a URL with a query string or any other suffix
     * yields a null ID. A path ending in /videos/abc-12.mp4 yields abc-12.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("http://content.jwplatform.com/videos/([a-zA-Z0-9-]+)[.]mp4");

    private static final int ID_GROUP = 1;

    public JwPlayer(Context context, String url) {
        super(context, url);
    }

    @Override
    protected String extractVideoIdFromUrl(String url) {
        return getVideoId(url);
    }

    @Override
    public void startVideo() {
        Intent intent = getVideoIntent();
        getContext().startActivity(intent);
    }

    @Override
    public Intent getVideoIntent() {
        return JwPlayerActivity.getIntent(getContext(), getUrl(), getVideoId());
    }

    public static String getVideoId(String url) {
        Matcher matcher = URL_PATTERN.matcher(url);

        if (matcher.matches()) {
            return matcher.group(ID_GROUP);
        }

        return null;
    }
}
