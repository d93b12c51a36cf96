/*
 * Exercises the start path through an AppHost, asserting on the front activity class and the
 * screen text at each step. The first test taps through onboarding, checks that Home lists the
 * configured tabs and content, and then relaunches to confirm onboarding is skipped. The second
 * test rewrites the bundled `modules.json` so the home module becomes a social feed. It saves that
 * config before launch so the app starts with it, opens a thread from the feed, and restores the
 * shipped config in `finally`.
 */
package com.cydanix.singlewikia.jobs;

import android.app.Application;

import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.start.AppHost;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** S1-S3: the launch path, from the launcher through the splash and onboarding to a home filled from the services. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    @Test
    public void firstStartOnboardsThenHomeShowsTheWikiAndASecondStartGoesStraightHome() {
        // Built inside each test so that nothing on the host is shared between the two launches.
        AppHost host = new AppHost(System.out);
        host.launch();
        assertEquals(OnboardingActivity.class, host.current().getClass());
        assertTrue(host.screenText(), host.screenText().contains("Accept"));

        host.tap("Accept");
        host.tap("Let's get started");
        assertEquals(HomeWikiActivity.class, host.current().getClass());
        String home = host.screenText();
        // Each text is checked separately with the full screen text as the message, so a failure
        // names the one that is missing.
        for (String shown : new String[] {"Home", "Discussions", "Articles", "Videos",
                "Best place for a first base?", "Category:Vehicles", "Reaper Leviathan encounter"}) {
            assertTrue(shown + " in\n" + home, home.contains(shown));
        }

        // The second start of the same host must land on Home without onboarding.
        host.relaunch();
        assertEquals(HomeWikiActivity.class, host.current().getClass());
    }

    @Test
    public void aHomeSocialModuleMakesTheHomeTabTheFeedOfTheSitesThreads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The `\A` delimiter makes the whole asset a single token, so `next()` returns the
        // complete file.
        String original = new Scanner(app.getAssets().open("modules.json"), "UTF-8").useDelimiter("\\A").next();
        // Group 1 captures the home module's `languages` and title and writes them back, so only
        // the `type` changes and `feedData` is appended after the title. With no match the string
        // stays as it was, and the `post_list` check then fails.
        String social = original.replaceFirst("\"type\": \"home\",(\\s*\"languages\": \\[\"en\"\\],\\s*\"payload\": \\{\\s*\"title\": \"Home\")",
                "\"type\": \"home_social\",$1, \"feedData\": [{\"contentId\": \"1234\", \"siteId\": 1234}]");
        // Saved before any AppHost launches, so the app reads the social home at start.
        ConfigHandler.get(app).saveConfigResponseToFile(app, GsonSingleton.get().fromJson(social, WikiConfigurationResponse.class));
        try {
            AppHost host = new AppHost(System.out);
            host.launch();
            host.tap("Accept");
            host.tap("Let's get started");
            assertNotNull(host.screenText(), host.find("id/post_list"));
            String home = host.screenText(); // the newest threads first
            for (String shown : new String[] {"What really happened to the Aurora?", "Was the Aurora shot down", "Ryley",
                    "Reaper Leviathan spawn locations", "Moderator"}) {
                assertTrue(shown + " in\n" + home, home.contains(shown));
            }
            host.tap("What really happened to the Aurora?");
            assertEquals(DiscussionsActivity.class, host.current().getClass());
            assertTrue(host.screenText(), host.screenText().contains("The gun fires at every ship"));
        } finally {
            // the shipped configuration again: the app's singletons outlive this test in this process
            ConfigHandler.get(app).saveConfigResponseToFile(app, GsonSingleton.get().fromJson(original, WikiConfigurationResponse.class));
        }
    }
}
