/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics). The only version the registry
 * serves, 8.4.0, runs on play-services-basement/base 8.4.0 internals that clash with the 15.0.1 that sign-in needs,
 * so it can't run here. Only the members the app calls; it keeps what it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();
    private Activity startedActivity;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by the XML resource of this id (e.g. R.xml.analytics_mobile_apps). */
    public Tracker newTracker(int configResId) {
        // Never reads the XML here; the real one loads settings from it.
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    public void reportActivityStart(Activity activity) {
        startedActivity = activity;
    }

    public void reportActivityStop(Activity activity) {
        if (startedActivity == activity) {
            startedActivity = null;
        }
    }
}
