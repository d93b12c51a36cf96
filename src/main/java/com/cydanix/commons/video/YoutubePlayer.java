/*
 * Opens a YouTube video through a VIEW intent on a vnd.youtube URI with a fullscreen extra. If no
 * installed app can handle the intent, it shows an install-or-update toast instead.
 */
package com.cydanix.commons.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cydanix.commons.R;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.commons.utils.YoutubeUrlHelper;

public class YoutubePlayer extends VideoPlayer {
    private static final String URI_PREFIX = "vnd.youtube://";
    private static final String FULLSCREEN_KEY = "force_fullscreen";

    public YoutubePlayer(Context context, String url) {
        super(context, url);
    }

    @Override
    protected String extractVideoIdFromUrl(String url) {
        // Parsing is left to YoutubeUrlHelper, and the base class keeps a non-empty result.
        return YoutubeUrlHelper.getYoutubeVideoId(url);
    }

    @Override
    public void startVideo() {
        Intent intent = getVideoIntent();
        if (PackageManagerUtils.isIntentAvailable(getContext(), intent)) {
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.youtube_install_or_update, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Intent getVideoIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URI_PREFIX + getVideoId()));
        intent.putExtra(FULLSCREEN_KEY, true);
        return intent;
    }
}
