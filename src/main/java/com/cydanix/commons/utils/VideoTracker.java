/*
 * Sends video analytics events through the shared EventTracker, each tagged with this tracker's
 * video id. videoComplete keeps the last reported position in previousTime, so each progress
 * milestone fires when playback crosses it between two calls.
 */
package com.cydanix.commons.utils;

import com.google.common.collect.ImmutableMap;
import com.cydanix.tracker.EventTracker;

import java.util.Map;

public class VideoTracker {

    private static final String VIDEO_ID = "videoId";

    private long previousTime = 0;

    private final String videoId;

    public VideoTracker(String videoId) {
        this.videoId = videoId;
    }

    private static void onEvent(String action, Map<String, String> attributes) {
        EventTracker.get().onEvent(action, attributes);
    }

    public void videoView() {
        onEvent("video.view", ImmutableMap.of(VIDEO_ID, videoId));
    }

    public void videoEnd() {
        onEvent("video.end", ImmutableMap.of(VIDEO_ID, videoId));
    }

    public void videoComplete(long currentTime, long totalTime) {
        // Milestones sit at 20, 40, 60 and 80 percent of totalTime. With totalTime 100 and calls
        // at 30 then 70, the first call sends 20% and the second sends 40% and 60%. Both bounds
        // are strict, and seeking back then playing forward crosses milestones again and resends
        // them.
        final long percentLength = totalTime / 5;
        for (int i = 1; i <= 4; ++i) {
            final long percent = percentLength * i;
            if (percent > previousTime && percent < currentTime) {
                onEvent("video.complete-" + (20 * i) + "%", ImmutableMap.of(VIDEO_ID, videoId));
            }
        }

        previousTime = currentTime;
    }

    public void videoPlay() {
        onEvent("video.play", ImmutableMap.of(VIDEO_ID, videoId));
    }

    public void videoPause() {
        onEvent("video.pause", ImmutableMap.of(VIDEO_ID, videoId));
    }
}
