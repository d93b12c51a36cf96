/*
 * Stores the tracker's batching settings and a beacon id with its timestamp in a private
 * SharedPreferences file, and each read falls back to a default. EventManager reads the batch size
 * and interval to decide when to flush. In dry mode both of those getters ignore stored values and
 * return the built-in 30 events and 40000 ms.
 */
package com.cydanix.tracker;

import android.content.Context;
import android.content.SharedPreferences;

public class WikiaTrackerPreferences {

    private static final String TRACKING_PREFERENCES = "tracking_preferences";

    private static final String KEY_EVENTS_NUMBER = "events_number";
    private static final String KEY_INTERVAL_TIME = "interval_time";
    private static final String KEY_PRODUCTION_ENABLED = "production_enabled";

    private static final String KEY_BEACON_ID = "beacon_id";
    private static final String KEY_BEACON_TIMESTAMP = "beacon_timestamp";

    /**
     * Defaults used when nothing is stored, and in every dry-mode read.
     */
    private static final int MINIMAL_EVENTS_NUMBER = 30;
    private static final long MINIMAL_INTERVAL_TIME = 40000;

    private final SharedPreferences mPreferences;

    public WikiaTrackerPreferences(Context context) {
        mPreferences = context.getSharedPreferences(TRACKING_PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getMinimalEventsNumber() {
        if (WikiaTracker.isDryMode()) {
            return MINIMAL_EVENTS_NUMBER;
        }
        return mPreferences.getInt(KEY_EVENTS_NUMBER, MINIMAL_EVENTS_NUMBER);
    }

    public long getIntervalTime() {
        if (WikiaTracker.isDryMode()) {
            return MINIMAL_INTERVAL_TIME;
        }
        return mPreferences.getLong(KEY_INTERVAL_TIME, MINIMAL_INTERVAL_TIME);
    }

    /**
     * Production sending stays off until setPreferences stores true.
     */
    public boolean isProductionEnabled() {
        return mPreferences.getBoolean(KEY_PRODUCTION_ENABLED, false);
    }

    /**
     * Writes all three settings in one edit; apply updates memory at once and writes to disk in
     * the background.
     */
    public void setPreferences(int eventsNumber, long delayMillis, boolean enabled) {
        mPreferences.edit()
                .putInt(KEY_EVENTS_NUMBER, eventsNumber)
                .putLong(KEY_INTERVAL_TIME, delayMillis)
                .putBoolean(KEY_PRODUCTION_ENABLED, enabled)
                .apply();
    }

    public void setBeaconValue(String beaconId, long beaconTimestamp) {
        mPreferences.edit()
                .putString(KEY_BEACON_ID, beaconId)
                .putLong(KEY_BEACON_TIMESTAMP, beaconTimestamp)
                .apply();
    }

    public String getBeaconId() {
        return mPreferences.getString(KEY_BEACON_ID, "");
    }

    public long getBeaconTimestamp() {
        // Returns 0 when no beacon has been saved.
        return mPreferences.getLong(KEY_BEACON_TIMESTAMP, 0);
    }
}
