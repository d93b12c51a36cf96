/*
 * Robolectric tests that drive the app through an AppHost from first launch and check what the app
 * sends to other apps and to itself: community links, invites, onboarding pages, the rate prompt,
 * an install-referrer broadcast and config refresh broadcasts. Most tests call home() first to get
 * past the start-up screens. Other apps are simulated with install(), which registers an activity
 * and an intent filter on Robolectric's shadow package manager; each test that needs one installs
 * it before launching the app. lastOutside() returns the newest intent the host recorded as sent
 * outside the app, so each assertion checks the effect of the latest tap.
 */
package com.cydanix.singlewikia.jobs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.cydanix.singlewikia.module.ConfigUpdater;
import com.cydanix.singlewikia.start.AppHost;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.tracker.WikiaTrackerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own host,
     * logging to standard output.
     */
    private final AppHost host = new AppHost(System.out);

    /**
     * Taps through the consent and welcome screens to reach the home screen. The onboarding test
     * calls launch() on its own because it needs to stay on those screens.
     */
    private void home() {
        host.launch();
        host.tap("Accept");
        host.tap("Let's get started");
    }

    /** Another app on the device: an activity of this package that takes this action (and data scheme). */
    private void install(String pkg, String action, String category, String scheme) {
        // The component is pkg + ".MainActivity". The filter below attaches to it, so the app's
        // intents can resolve to this package.
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        // With a null scheme, the filter matches intents that carry no data, such as a launcher
        // entry.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Fails with a readable message rather than an index error when nothing was sent. Otherwise it
     * returns the last recorded intent; for example, the third of three.
     */
    private Intent lastOutside() {
        List<Intent> outside = host.outsideIntents();
        assertTrue("nothing sent outside the app", !outside.isEmpty());
        return outside.get(outside.size() - 1);
    }

    @Test
    public void communitiesOpenTheInstalledAppOrItsStorePage() {
        // Only the Star Wars community app is installed, so that tap should open the app directly,
        // while Elder Scrolls falls back to its store page.
        install("com.cydanix.singlewikia.starwars", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        home();
        host.tap("Open navigation drawer");
        host.tap("Communities");
        String screen = host.screenText();
        assertTrue(screen, screen.contains("Gaming") && screen.contains("Movies") && screen.contains("Elder Scrolls"));
        host.tap("Elder Scrolls");
        // Elder Scrolls is not installed, so the outgoing intent's data is the store details URL
        // for its package.
        assertEquals("https://play.google.com/store/apps/details?id=com.cydanix.singlewikia.elderscrolls",
                lastOutside().getDataString());
        host.tap("Movies");
        host.tap("Star Wars");
        // The installed app is opened by component rather than by a store URL.
        assertEquals("com.cydanix.singlewikia.starwars", lastOutside().getComponent().getPackageName());
    }

    @Test
    public void inviteFriendsSharesALinkThroughAnotherApp() {
        // A messaging app that takes SENDTO with the smsto scheme gives the Text option a target.
        install("org.example.messages", Intent.ACTION_SENDTO, Intent.CATEGORY_DEFAULT, "smsto");
        home();
        host.tap("Invite friends");
        host.tap("Text");
        Intent chooser = lastOutside();
        // The app wraps the SMS intent in a chooser; the real intent is inside EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.messages", sms.getPackage());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("https://"));
    }

    @Test
    public void onboardingPagerShowsItsFooterAndPages() {
        host.launch();
        host.tap("Accept");
        assertTrue(host.screenText(), host.screenText().contains("The wiki app made by fans."));
        ((ViewPager) host.find("id/onboarding_pager")).setCurrentItem(1);
        // Changing the page in code needs a settle before the next page's text can be read.
        host.settle();
        assertTrue(host.screenText(), host.screenText().contains("Random"));
        // Skipping onboarding must land on the home activity.
        host.tap("id/onboarding_skip");
        assertEquals(HomeWikiActivity.class, host.current().getClass());
    }

    @Test
    public void rateTheAppDialogsOnTheThirdLaunch() {
        // home() is the first launch. The first relaunch is the second launch and must not show
        // the rating question.
        home();
        host.relaunch();
        assertFalse(host.screenText().contains("Do you enjoy this wiki app?"));
        // The third launch shows the question. Two yes answers open the store page of the app's
        // own package.
        host.relaunch();
        host.tap("Yes");
        host.tap("Yes, rate it");
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                lastOutside().getDataString());
        // the count of the launches before this one is 2 again: the other answer
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("launch_counter", 2).commit();
        // With the stored count set back, this relaunch asks again, so the No path can be checked.
        // Feedback opens a chooser whose inner mail intent holds the recipient.
        host.relaunch();
        host.tap("No");
        host.tap("Give feedback");
        Intent mail = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@cydanix.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void installReferrerStoresTheBeaconId() {
        home();
        // The referrer broadcast is addressed to the app's own package and carries a query-style
        // referrer. Only the beacon_id parameter's value must reach the tracker preferences.
        host.deliver(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store&beacon_id=B34C0N"));
        assertEquals("B34C0N", new WikiaTrackerPreferences(app).getBeaconId());
    }

    @Test
    public void developScreenRefusesToRunInTheReleaseBuild() {
        home();
        // Starting the developer screen in this build must throw IllegalStateException with
        // RELEASE in its message. Reaching fail() means the screen ran.
        try {
            host.deliver(new Intent(app, com.cydanix.singlewikia.dev.DevelopActivity.class));
            fail("DevelopActivity ran in a release build");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("RELEASE"));
        }
        final List<String> refreshed = new ArrayList<>();
        // Collects every local config-refresh broadcast. One debug fetch and one production fetch
        // must give exactly two.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getAction());
            }
        }, new IntentFilter(ConfigUpdater.ACTION_CONFIG_REFRESHED));
        new ConfigUpdater().fetchDebugConfig(app);
        // Settling after each fetch lets its broadcast arrive before the count is taken.
        host.settle();
        new ConfigUpdater().fetchProductionConfig(app);
        host.settle();
        assertEquals(2, refreshed.size());
    }
}
