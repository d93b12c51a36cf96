package com.cydanix.singlewikia.jobs;

import com.cydanix.singlewikia.start.AppHost;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S1-S3: the launch path, from the launcher through the splash and onboarding to a home filled from the services. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    @Test
    public void firstStartOnboardsThenHomeShowsTheWikiAndASecondStartGoesStraightHome() {
        AppHost host = new AppHost(System.out);
        host.launch();
        assertEquals(OnboardingActivity.class, host.current().getClass());
        assertTrue(host.screenText(), host.screenText().contains("Accept"));

        host.tap("Accept");
        host.tap("Let's get started");
        assertEquals(HomeWikiActivity.class, host.current().getClass());
        String home = host.screenText();
        for (String shown : new String[] {"Home", "Discussions", "Articles", "Videos",
                "Best place for a first base?", "Category:Vehicles", "Reaper Leviathan encounter"}) {
            assertTrue(shown + " in\n" + home, home.contains(shown));
        }

        host.relaunch();
        assertEquals(HomeWikiActivity.class, host.current().getClass());
    }
}
