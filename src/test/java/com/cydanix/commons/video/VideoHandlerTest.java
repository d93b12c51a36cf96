/*
 * Checks how VideoHandler routes a video. JW Player videos open JwPlayerActivity with the id
 * parsed from the url when the third argument allows it, and otherwise show a region notice toast.
 * YouTube videos go to the YouTube app whatever that argument is. Other providers, or a null
 * video, start nothing. Robolectric's shadow of the activity records the started intents and
 * ShadowToast keeps the latest toast, and the tests read both after each call.
 */
package com.cydanix.commons.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cydanix.api.model.Video;
import com.cydanix.commons.R;
import com.cydanix.commons.jwplayer.JwPlayerActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** VideoHandler: JW Player videos go to JwPlayerActivity only when the ads partner (GDPR opt-in) allows, YouTube ones to the YouTube app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoHandlerTest {
    private static final String JW_URL = "http://content.jwplatform.com/videos/Ab3-xY9.mp4";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds the Video by parsing JSON, so only embedUrl and provider are set. Both values are
     * spliced into the string unescaped, so they must not contain quotes.
     */
    private static Video video(String url, String provider) {
        return new Gson().fromJson("{\"embedUrl\":\"" + url + "\",\"provider\":\"" + provider + "\"}", Video.class);
    }

    private String lastToast() {
        // Returns null when no toast has been shown, so an assertion against a string fails
        // plainly instead of throwing.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void jwVideoOpensThePlayerWithTheIdFromItsUrl() {
        VideoHandler.play(activity, video(JW_URL, "jwplayer"), true);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JwPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The id is the file name of the url without its ".mp4" extension:
        // ".../videos/Ab3-xY9.mp4" gives "Ab3-xY9".
        assertEquals("Ab3-xY9", intent.getStringExtra("videoId"));
        assertEquals(JW_URL, intent.getStringExtra("url"));
    }

    @Test
    public void jwVideoIsRefusedWithoutTheAdsPartner() {
        // Both overloads are called with the argument false. The test then checks that neither
        // started an activity and that the latest toast is the region notice.
        VideoHandler.play(activity, video(JW_URL, "JWPlayer"), false);
        VideoHandler.play(activity, "Ab3-xY9", "jwplayer", false);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.content_not_available_in_region), lastToast());
    }

    @Test
    public void jwVideoByIdOpensThePlayer() {
        VideoHandler.play(activity, "Ab3-xY9", "jwplayer", true);

        assertEquals("Ab3-xY9", shadowOf(activity).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    public void youtubeVideoGoesToTheYoutubeAppWhateverTheAdsPartner() {
        // no YouTube app here: the YouTube player asks to install it
        VideoHandler.play(activity, video("https://youtu.be/dQw4w9WgXcQ", "youtube"), false);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.youtube_install_or_update), lastToast());
    }

    @Test
    public void otherProvidersAndMissingVideosPlayNothing() {
        // An unsupported provider and a null video are both ignored without an exception.
        VideoHandler.play(activity, video("https://vimeo.com/1", "vimeo"), true);
        VideoHandler.play(activity, null, true);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, VideoHandler.isProviderSupported("vimeo"));
        assertEquals(true, VideoHandler.isProviderSupported("youtube"));
    }
}
