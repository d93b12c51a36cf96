/*
 * Holds one process-wide list of Trackable back ends and passes every activity lifecycle callback,
 * event, user id and beacon id to each of them in registration order. get creates the single
 * instance lazily under the class lock, but the list itself is not synchronized. Deprecated
 * name-and-map events and category/action/label events reach separate Trackable methods, and the
 * shorter overloads set nonInteraction to false.
 */
package com.cydanix.tracker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventTracker {

    private static EventTracker sInstance;
    private final List<Trackable> trackers;

    private EventTracker() {
        trackers = new ArrayList<>();
    }

    public synchronized static EventTracker get() {
        if (sInstance == null) {
            sInstance = new EventTracker();
        }
        return sInstance;
    }

    public EventTracker register(Trackable t) {
        // A tracker that is already present is ignored, so each one gets each callback once;
        // returning this lets registrations be chained.
        if (!trackers.contains(t)) {
            trackers.add(t);
        }
        return this;
    }

    public boolean unregister(final Trackable tracker) {
        if (!trackers.contains(tracker)) {
            return false;
        }
        // The tracker is told to release its resources before removal; an unknown tracker returns
        // false without that call.
        tracker.unregisterTracker();
        return trackers.remove(tracker);
    }

    public void clearTrackers() {
        // Unlike unregister, clearing does not call unregisterTracker on the removed trackers.
        trackers.clear();
    }

    public void unregisterLimitableTrackers() {
        // Removal goes through the iterator so the list can shrink while it is being walked
        // without a ConcurrentModificationException.
        for (Iterator<Trackable> trackableIterator = trackers.iterator(); trackableIterator.hasNext(); ) {
            Trackable trackable = trackableIterator.next();
            if (trackable.canBeLimited()) {
                trackableIterator.remove();
            }
        }
    }

    // Base callbacks for activity
    // =======================================================================

    public void onStart(Activity activity) {
        for (Trackable tracker : trackers) {
            tracker.onStart(activity);
        }
    }


    public void onStop(Activity activity) {
        for (Trackable tracker : trackers) {
            tracker.onStop(activity);
        }
    }

    public void onResume(Activity activity) {
        for (Trackable tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (Trackable tracker : trackers) {
            tracker.onPause(activity);
        }
    }

    // Trackable methods
    // =======================================================================

    @Deprecated
    public void onEvent(String eventName, Map<String, String> parameters) {
        onEvent(eventName, parameters, false);
    }

    @Deprecated
    public void onEvent(String eventName, Map<String, String> parameters, boolean nonInteraction) {
        for (Trackable tracker : trackers) {
            tracker.onEvent(eventName, parameters, nonInteraction);
        }
    }

    public void onEvent(String category, String action, String label) {
        onEvent(category, action, label, false);
    }

    public void onEvent(String category, String action, String label, boolean nonInteraction) {
        for (Trackable tracker : trackers) {
            tracker.onEvent(category, action, label, nonInteraction);
        }
    }

    @Deprecated
    public void onEvent(String eventName) {
        // A name alone becomes an event with an empty parameter map and nonInteraction false.
        onEvent(eventName, new HashMap<String, String>());
    }

    public void setUserId(String userId) {
        for (Trackable tracker : trackers) {
            tracker.setUserId(userId);
        }
    }

    public void setBeaconId(String beaconId) {
        for (Trackable tracker : trackers) {
            tracker.setBeaconId(beaconId);
        }
    }
}
