/*
 * Checks that events from an ordinary first launch reach the tracking endpoint. It reads a
 * per-path request counter from the server's state before and after the launch.
 */
package com.cydanix.singlewikia.jobs;

import com.cydanix.singlewikia.start.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;

/** S16: the app's events queue to a file and go to the tracking service in batches (first test of its process). */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    /**
     * Fetches the server's JSON state and returns the named counter, or 0 when it is missing, so a
     * first run still compares correctly.
     */
    private static int standInCount(String counter) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("https://services.cydanix.com/__standin/state").build()).execute().body().string();
        JsonObject counters = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("counters");
        return counters.has(counter) ? counters.get(counter).getAsInt() : 0;
    }

    @Test
    public void trackingEventsArePostedInBatches() throws Exception {
        int before = standInCount("tracker/clickstream/mobile_apps");
        AppHost host = new AppHost(System.out);
        host.launch();
        host.tap("Accept");
        host.tap("Let's get started");
        // Waits 12 seconds of host time so that queued events are posted before the counter is
        // read again.
        host.waitFor(12000);
        assertTrue(standInCount("tracker/clickstream/mobile_apps") > before);
    }
}
