/*
 * Sends screen views and events to a Google Analytics Tracker built in the constructor from the
 * subclass's configuration resource. Subclasses supply that resource and the category used for
 * map-based events. Lifecycle callbacks report activity starts and stops, and onStart also sends a
 * screen view named after the activity class. Event calls pass limitedMode on as the
 * non-interaction flag. The user and beacon IDs are stored on the tracker, and registerTracker and
 * unregisterTracker toggle automatic activity tracking.
 */
package com.cydanix.library.tracker;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cydanix.tracker.Trackable;

import java.util.Map;

/**
 * This class reports events to google analytics
 */
public abstract class GoogleAnalyticsTracker extends Trackable {

    /**
     * Measurement parameter key for the user ID, which setUserId stores through tracker.set.
     */
    public static final String USER_ID_KEY = "&uid";
    public static final String BEACON_ID_KEY = "beacon_id";

    private Tracker tracker;

    /**
     * getConfigResId is called from this constructor, before any subclass field initializer or
     * constructor body has run, so implementations must not depend on subclass instance fields. IP
     * anonymizing is on exactly when advertising ID collection is off.
     */
    public GoogleAnalyticsTracker(Context context, boolean advertisingIdEnabled) {
        this.tracker = GoogleAnalytics.getInstance(context).newTracker(getConfigResId());
        tracker.enableAdvertisingIdCollection(advertisingIdEnabled);
        tracker.setAnonymizeIp(!advertisingIdEnabled);
    }

    @Override
    public void onStart(Activity activity) {
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
        // The screen name stays set on the tracker, so later hits from this tracker carry it until
        // the next onStart.
        tracker.setScreenName(activity.getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop(Activity activity) {
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

    /**
     * trackingProperty must not be null. An empty map sends one unlabeled event. Otherwise each
     * entry becomes its own hit: for example, eventName "share" with {"source" to "menu"} sends
     * action "share-source" and label "menu" under getEventCategoryName().
     */
    @Override
    public void onEvent(String eventName, Map<String, String> trackingProperty, boolean limitedMode) {
        if (trackingProperty.isEmpty()) {
            tracker.send(getSingleEvent(eventName, limitedMode));
        } else {
            for (Map.Entry<String, String> e : trackingProperty.entrySet()) {
                Map<String, String> event = getEvent(eventName,
                        e.getKey(),
                        e.getValue(),
                        limitedMode);
                tracker.send(event);
            }
        }
    }

    @Override
    public void onEvent(String eventCategory, String eventName, String limitedLabel, boolean limitedMode) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(eventCategory)
                .setAction(eventName)
                .setLabel(limitedLabel)
                .setNonInteraction(limitedMode)
                .build();

        tracker.send(event);
    }

    private Map<String, String> getEvent(String eventName,
                                         String category,
                                         String value,
                                         boolean limitedMode) {
        String action = eventName + "-" + category;
        return new HitBuilders.EventBuilder()
                .setCategory(getEventCategoryName())
                .setAction(action)
                .setLabel(value)
                .setNonInteraction(limitedMode)
                .build();
    }

    private Map<String, String> getSingleEvent(String singleEventAction,
                                               boolean limitedMode) {
        return new HitBuilders.EventBuilder()
                .setCategory(getEventCategoryName())
                .setAction(singleEventAction)
                .setNonInteraction(limitedMode)
                .build();
    }

    public abstract String getEventCategoryName();

    public abstract int getConfigResId();

    @Override
    public boolean canBeLimited() {
        return false;
    }

    @Override
    public void unregisterTracker() {
        this.tracker.enableAutoActivityTracking(false);
    }

    @Override
    public void registerTracker() {
        this.tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void setUserId(String userId) {
        tracker.set(USER_ID_KEY, userId);
    }

    @Override
    public void setBeaconId(String beaconId) {
        tracker.set(BEACON_ID_KEY, beaconId);
    }
}
