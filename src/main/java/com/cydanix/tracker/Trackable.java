/*
 * Base class for a tracking back end driven by EventTracker: the lifecycle, registration and id
 * hooks do nothing by default, while both event forms and canBeLimited must be implemented.
 */
package com.cydanix.tracker;

import android.app.Activity;

import java.util.Map;

public abstract class Trackable {

    public void onStart(Activity activity) {

    }

    public void registerTracker() {

    }

    public void unregisterTracker() {
        // nothing to do
    }

    public void onStop(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    @Deprecated
    public abstract void onEvent(String eventName, Map<String, String> parameters, boolean nonInteraction);

    public abstract void onEvent(String category, String action, String label, boolean nonInteraction);

    /**
     * True lets EventTracker.unregisterLimitableTrackers drop this tracker.
     */
    public abstract boolean canBeLimited();

    public void setUserId(String userId) {

    }

    public void setBeaconId(String beaconId) {

    }

}
