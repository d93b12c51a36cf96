/*
 * Forwards tracking calls to WikiaTracker. A started activity becomes a screen event named by its
 * class name, and map events pass straight through. Category events are wrapped in a
 * CategoryWikiaEvent with the tracker's current user id and the last beacon id given here.
 * canBeLimited returns false.
 */
package com.cydanix.singlewikia.util;

import android.app.Activity;

import com.cydanix.singlewikia.tracking.CategoryWikiaEvent;
import com.cydanix.tracker.Trackable;
import com.cydanix.tracker.WikiaTracker;

import java.util.Map;

public class WikiaTrackerInterface extends Trackable{

    /**
     * Holds the last id passed to setBeaconId and is null until then or after an opt-out clears
     * it; each category event carries this value.
     */
    private String beaconId;

    @Override
    public boolean canBeLimited() {
        return false;
    }

    @Override
    public void onStart(Activity activity) {
        WikiaTracker.onScreenEvent(activity.getClass().getName());
    }

    @Override
    public void onEvent(String name, Map<String, String> data, boolean isGoogleOnly) {
        // isGoogleOnly is not consulted in either onEvent, so every event is sent to WikiaTracker.
        WikiaTracker.onEvent(name, data);
    }

    @Override
    public void onEvent(String category, String action, String label, boolean isGoogleOnly) {
        String userId = WikiaTracker.getUserId();

        WikiaTracker.onEvent(new CategoryWikiaEvent(category, userId, beaconId, action, label));
    }

    @Override
    public void setUserId(String userId) {
        WikiaTracker.setUserId(userId);
    }

    @Override
    public void setBeaconId(String beaconId){
        // The id is kept here for later category events and also handed to WikiaTracker, so the
        // two stay in step.
        this.beaconId = beaconId;
        WikiaTracker.setBeaconId(beaconId);
    }
}
