/*
 * Opens a video from a push action "vid/<provider>/<video id>". The provider picks a JwPlayer or a
 * YoutubePlayer, which is given the id and supplies the intent.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.commons.video.JwPlayer;
import com.cydanix.commons.video.VideoPlayer;
import com.cydanix.commons.video.YoutubePlayer;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAction extends PushAction {
    /**
     * Case-insensitive, and the id takes the rest of the string, slashes included:
     * "vid/JWPlayer/abc/1" gives provider "JWPlayer" and id "abc/1".
     */
    private static final Pattern VIDEO_PATTERN = Pattern.compile("vid/(jwplayer|youtube)/(.+)", Pattern.CASE_INSENSITIVE);
    private static final String PROVIDER_JWPLAYER = "jwplayer";
    private static final int GROUP_PROVIDER = 1;
    private static final int GROUP_VIDEO_ID = 2;

    @Override
    public boolean isPushAction(@NonNull String action) {
        return VIDEO_PATTERN.matcher(action).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String action) {
        Matcher matcher = PatternUtil.checkMatcher(VIDEO_PATTERN.matcher(action));

        String provider = matcher.group(GROUP_PROVIDER);
        String videoId = matcher.group(GROUP_VIDEO_ID);

        return createVideoPlayer(context, provider, videoId).getVideoIntent();
    }

    @NonNull
    private VideoPlayer createVideoPlayer(Context context, String provider, String videoId) {
        VideoPlayer videoPlayer;
        // The provider is compared ignoring case to match the pattern flag, so "JWPlayer" still
        // selects JwPlayer; the pattern lets only "youtube" reach the else branch.
        if (PROVIDER_JWPLAYER.equalsIgnoreCase(provider)) {
            videoPlayer = new JwPlayer(context, null);
        } else {
            // we treat every not-jw video as youtube
            videoPlayer = new YoutubePlayer(context, null);
        }
        // The id is set here, before getPushActivityIntent asks the player for its intent.
        videoPlayer.setVideoId(videoId);
        return videoPlayer;
    }

    @Override
    public String getType() {
        return "video";
    }
}
