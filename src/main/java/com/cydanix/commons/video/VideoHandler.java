/*
 * Entry point for playback. It picks a YouTube or JW player from the provider string or the URL
 * and starts it. When no ads partner is available, JW videos get a region toast instead of
 * playing. Provider checks are case-insensitive substring matches, so YouTube, YOUTUBE and
 * JWPlayer all count.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cydanix.api.model.Video;
import com.cydanix.commons.R;
import com.cydanix.commons.utils.YoutubeUrlHelper;

public class VideoHandler {
    private static final String TAG = VideoHandler.class.getCanonicalName();

    private static final String PROVIDER_YOUTUBE = "youtube";
    private static final String JWPLAYER_PROVIDER_URL = "content.jwplatform.com";
    private static final String PROVIDER_JWPLAYER = "jwplayer";

    private VideoHandler() {
    }

    public static boolean isProviderSupported(String provider) {
        return isProvidedByYoutube(provider) || isProvidedByJWPlayer(provider);
    }

    /**
     * A null video is only logged, with no toast. The region check runs before a player is built,
     * so nothing is launched for a blocked JW video.
     */
    public static void play(Context context, Video video, boolean adsPartnerAvailable) {
        if (video == null) {
            Log.e(TAG, "Video passed to VideoHandler cannot be null.");
            return;
        }
        if (!adsPartnerAvailable && isProvidedByJWPlayer(video.getProvider())) {
            Toast.makeText(context, R.string.content_not_available_in_region, Toast.LENGTH_LONG).show();
            return;
        }

        VideoPlayer player = getVideoPlayer(context, video.getEmbedUrl(), video.getProvider());
        if (player != null) {
            player.startVideo();
        }
    }

    /**
     * Plays a video from a bare ID. The player is built with an empty URL, so only the provider
     * decides its type. The ID is set before starting, so getVideoId returns it instead of parsing
     * the URL, unless the ID itself is empty.
     */
    public static void play(Context context, String videoId, String provider, boolean adsPartnerAvailable) {
        if (!adsPartnerAvailable && isProvidedByJWPlayer(provider)) {
            Toast.makeText(context, R.string.content_not_available_in_region, Toast.LENGTH_LONG).show();
            return;
        }

        VideoPlayer player = getVideoPlayer(context, "", provider);
        if (player != null) {
            player.setVideoId(videoId);
            player.startVideo();
        }
    }

    private static VideoPlayer getVideoPlayer(Context context, String url, String provider) {
        if (context == null) {
            Log.e(TAG, "Context passed to VideoHandler cannot be null.");
            return null;
        }
        // YouTube is tried first, so a YouTube URL wins even when the provider names JW. A null
        // return means a null context or an unsupported provider, and both play methods then do
        // nothing.
        if (YoutubeUrlHelper.isYoutubeUrl(url) || isProvidedByYoutube(provider)) {
            return new YoutubePlayer(context, url);
        } else if (url.contains(JWPLAYER_PROVIDER_URL) || isProvidedByJWPlayer(provider)) {
            return new JwPlayer(context, url);
        } else {
            Log.e(TAG, "Video provider is not supported.");
        }

        return null;
    }

    private static boolean isProvidedByYoutube(String provider) {
        return !TextUtils.isEmpty(provider) && provider.toLowerCase().contains(PROVIDER_YOUTUBE);
    }

    private static boolean isProvidedByJWPlayer(String provider) {
        return !TextUtils.isEmpty(provider) && provider.toLowerCase().contains(PROVIDER_JWPLAYER);
    }
}
