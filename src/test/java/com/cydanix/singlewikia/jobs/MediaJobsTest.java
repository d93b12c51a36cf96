/*
 * Runs media jobs from app start on an AppHost: search and its history, video playback, web pages,
 * the lightbox, the full-screen ad, and the device-image gallery. `shown()` flattens the visible
 * texts of the front window into newline-separated lines, so assertions can check order as well as
 * presence. Some tests first arrange device or app state: a handler for YouTube view intents, a
 * cleared ad singleton and a moved ad timestamp, or PNG files handed to the host as photos. Most
 * tests pass the onboarding consent through `home`, while the deep-link tests start directly from
 * a URL.
 */
package com.cydanix.singlewikia.jobs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydanix.commons.ads.AdActivity;
import com.cydanix.commons.ads.AdManager;
import com.cydanix.commons.gallery.WikiGalleryActivity;
import com.cydanix.commons.jwplayer.JwPlayerActivity;
import com.cydanix.commons.ui.WebViewActivity;
import com.cydanix.commons.ui.lightbox.LightboxActivity;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.search.SearchResultActivity;
import com.cydanix.singlewikia.search.SearchActivity;
import com.cydanix.singlewikia.start.AppHost;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wiki media jobs (search, videos, web pages, gallery, lightbox, ads) run from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    private final AppHost host = new AppHost(System.out);

    /**
     * `consent` is the label tapped on the first onboarding screen, "Accept" or "Reject"; the
     * video-region test depends on the reject path.
     */
    private void home(String consent) {
        host.launch();
        host.tap(consent);
        host.tap("Let's get started");
        assertEquals(HomeWikiActivity.class, host.current().getClass());
    }

    /** The texts the resumed screen shows, in order. */
    private String shown() {
        // Starts from the decor view, so the text includes everything visible in the front window,
        // toolbar included.
        StringBuilder text = new StringBuilder();
        texts(host.current().getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Depth-first in child order, so the text follows the layout order. A hidden view drops its
     * whole subtree. Because the TextView check comes first, Buttons and other TextView subclasses
     * add their text and are never walked into.
     */
    private static void texts(View view, StringBuilder text) {
        if (view.isShown() && view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Unchecked: a wrong expected type surfaces as a ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        return (T) host.find("id/" + id);
    }

    @Test
    public void searchShowsTopPagesSuggestionsResultsAndHistory() {
        home("Accept");
        host.tap("Search");
        assertEquals(SearchActivity.class, host.current().getClass());
        // The heading and its first entry must be adjacent lines.
        assertTrue(shown(), shown().contains("Top pages\nSubnautica\n"));

        host.tap("Search"); // an empty query: the search button does nothing
        assertEquals(SearchActivity.class, host.current().getClass());

        // With "Cyc" typed, the last visible line must be the single Cyclops suggestion, and
        // Seamoth must not appear anywhere.
        host.type("id/search_field", "Cyc");
        assertTrue(shown(), shown().endsWith("\nCyclops\n") && !shown().contains("Seamoth"));
        host.tap("Search");
        assertEquals(SearchResultActivity.class, host.current().getClass());
        host.tap("Cyclops");
        assertEquals(ArticleActivity.class, host.current().getClass());
        host.back();
        host.back();
        // Clearing the query brings back the landing list, where the search just made must appear
        // above the Top pages heading.
        host.type("id/search_field", "");
        String landing = shown();
        assertTrue(landing, landing.indexOf("Cyclops\n") < landing.indexOf("Top pages"));
    }

    @Test
    public void videoListsPlayJwInThePlayerAndYoutubeInItsApp() {
        // Registers an activity with a view filter for the `vnd.youtube` scheme, so the app can
        // resolve that intent and send it out.
        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.UrlActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(youtube);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("vnd.youtube");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(youtube, filter);
        home("Accept");
        host.tap("Videos");
        // Tab labels must appear adjacent and in this order.
        assertTrue(shown(), shown().contains("Latest\nTrending\nPopular\n"));

        host.tap("Reaper Leviathan encounter");
        assertEquals(JwPlayerActivity.class, host.current().getClass());
        // the stand-in has 1280 and 640 px wide sources; the 320x470 px screen gets the narrowest
        assertEquals("https://cdn.jwplayer.com/videos/Lv7bQ2nR-360.mp4",
                shadowOf((VideoView) view("jw_player_video")).getVideoURIString());
        host.back();
        host.tap("Popular");
        host.tap("Cyclops full tour");
        // The most recent intent sent outside the app is the one for the tapped video.
        Intent sent = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals(Uri.parse("vnd.youtube://Ab3dEf6GhI0"), sent.getData());
    }

    @Test
    public void jwVideoOfAUserWhoRefusedTrackingShowsTheRegionMessage() {
        // Refusing consent changes the JW video tap: the app stays on Home and shows a toast.
        home("Reject");
        host.tap("Videos");
        host.tap("Reaper Leviathan encounter");
        assertEquals(HomeWikiActivity.class, host.current().getClass());
        assertEquals("This content is not available in your region.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPagesLoadInWebViewActivityAndTheUrlTab() throws Exception {
        home("Accept");
        // A wiki maps URL is loaded as a plain web page, unchanged.
        host.deliver("https://subnautica.wikia.com/maps/Crater_Map");
        assertEquals(WebViewActivity.class, host.current().getClass());
        assertEquals("https://subnautica.wikia.com/maps/Crater_Map",
                shadowOf((WebView) view("webview")).getLastLoadedUrl());
        host.back();
        // The News tab loads its page in a WebView with the same `webview` id.
        host.tap("News");
        assertEquals("https://www.cydanix.com/articles/subnautica-base-building-tips",
                shadowOf((WebView) view("webview")).getLastLoadedUrl());
    }

    @Test
    public void imageOfAPostOpensInTheLightbox() throws Exception {
        // Starts from a post link with no onboarding step.
        host.deliver("https://subnautica.wikia.com/d/p/3100000000000000102");
        host.tap("id/content_image");
        assertEquals(LightboxActivity.class, host.current().getClass());
        assertNotNull(view("lightbox_image"));
    }

    @Test
    public void fullScreenAdNotOnFirstLaunchThenAtMostEveryTenMinutes() throws Exception {
        // a new app process: no AdManager left from the application of an earlier test
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("instance");
        // `getDeclaredField` with `setAccessible` allows the write whatever the field's
        // visibility.
        instance.setAccessible(true);
        // A static field takes a null target; clearing it makes the next `AdManager.get` build a
        // fresh manager.
        instance.set(null, null);
        home("Accept");
        AdManager ads = AdManager.get(RuntimeEnvironment.getApplication());
        // Neither the first launch nor an immediate relaunch may create an ad.
        assertNull(ads.getAdView());
        host.relaunch();
        assertNull(ads.getAdView());
        // the last ad was 11 minutes ago (AdManager reads the wall clock, which Robolectric does not move)
        android.content.SharedPreferences prefs =
                RuntimeEnvironment.getApplication().getSharedPreferences(AdManager.ADS_PREFERENCES, 0);
        long stored = prefs.getLong("ad_fullscreen_timestamp", 0);
        // The timestamp is kept in seconds, so it moves back by 11 × 60 = 660. `commit` writes
        // synchronously, so the next screen change reads the new value.
        prefs.edit().putLong("ad_fullscreen_timestamp", stored - 11 * 60).commit();
        host.tap("Search");
        assertNotNull(ads.getAdView());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cydanix.commons.R.string.ad_unit_id),
                ads.getAdView().getAdUnitId());
        // Registered after the ad view exists, so only the resumes caused by the loaded ad are
        // recorded, in order.
        List<Class<?>> resumed = new ArrayList<>();
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback((activity, stage) -> {
            if (stage == Stage.RESUMED) {
                resumed.add(activity.getClass());
            }
        });
        ads.getAdView().getAdListener().onAdLoaded(); // as the ads SDK does when the ad server fills the request
        host.settle(); // AdActivity shows the ad and closes itself after its 10 s count-down
        // The ad screen resumes first, then search returns to the front and the ad view is
        // released.
        assertEquals(Arrays.asList(AdActivity.class, SearchActivity.class), resumed);
        assertNull(ads.getAdView());
        host.back();
        // A second search right after the ad shows none, because the interval has not passed.
        host.tap("Search");
        assertEquals(SearchActivity.class, host.current().getClass());
        assertNull(ads.getAdView());
    }

    /**
     * Writes an all-black PNG of the given size into the cache directory and sets its modified
     * time from `added` seconds to milliseconds, which sets its age in the gallery.
     */
    private void photo(String name, int width, int height, long added) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        file.setLastModified(added * 1000);
        host.photo(file);
    }

    @Test
    public void galleryListsTheDeviceImagesAndThePickedOneIsAttachedToTheReply() throws Exception {
        // Only the 64 px icon falls under the size limit; reef.png is the oldest of the three.
        photo("reef.png", 640, 480, 1000);
        photo("icon.png", 64, 64, 2000);
        photo("base.png", 300, 300, 3000);
        // Opening the reply editor signed out leads through a dialog and the sign-in form before
        // the image button is available.
        host.deliver("https://subnautica.wikia.com/d/p/3100000000000000101/reply");
        host.tap("OK");
        host.tapLink("SIGN IN");
        host.type("Username", "Ryley");
        host.type("Password", "alterra");
        host.tap("Sign in");
        host.tap("id/add_image_button");
        host.allow(); // the storage permissions, asked for by the editor
        assertEquals(WikiGalleryActivity.class, host.current().getClass());
        RecyclerView grid = view("gallery_recycler_view");
        assertEquals(1 + 2, grid.getAdapter().getItemCount()); // the camera, then the two images of 100 px or more
        host.tap("id/image"); // the last one: reef.png, the oldest
        // The picked image is shown in the reply's image container.
        assertTrue(host.find("id/image_container").isShown());
    }
}
