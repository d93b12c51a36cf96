/*
 * Reports only app activation to the Facebook SDK. onResume activates with the app id from the
 * facebook_app_id string resource, and onPause deactivates. Both event callbacks are empty, so no
 * events reach Facebook through this tracker. canBeLimited returns false.
 */
package com.cydanix.singlewikia.util;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.cydanix.singlewikia.R;
import com.cydanix.tracker.Trackable;

import java.util.Map;

public class FacebookTracker extends Trackable {

    @Override
    public void onEvent(String category, String action, String label, boolean isGoogleOnly) {
        // do nothing
    }

    @Override
    public void onEvent(String name, Map<String, String> data, boolean isGoogleOnly) {
        // do nothing
    }

    @Override
    public void onResume(Activity activity) {
        AppEventsLogger.activateApp(activity, activity.getString(R.string.facebook_app_id));
    }

    @Override
    public void onPause(Activity activity) {
        AppEventsLogger.deactivateApp(activity);
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }
}
