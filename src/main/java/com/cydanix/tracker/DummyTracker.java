/*
 * A Trackable that only writes each event it receives to the info log, one line per field or
 * parameter, and sends nothing anywhere.
 */
package com.cydanix.tracker;

import android.util.Log;

import java.util.Map;

public class DummyTracker extends Trackable {

    private static final String TAG = "DummyTracker";

    @Override
    public boolean canBeLimited() {
        // Returning false keeps this tracker registered when
        // EventTracker.unregisterLimitableTrackers runs.
        return false;
    }

    @Override
    public void onEvent(String eventName, Map<String, String> parameters, boolean nonInteraction) {
        Log.i(TAG, "[Dummy] Event: " + eventName);
        // Parameters are logged in the map's iteration order; an empty map logs only the name and
        // the flag.
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            Log.i(TAG, "[Dummy] |- " + parameter.getKey() + ": " + parameter.getValue());
        }
        Log.i(TAG, "[Dummy] |- Non-interaction: " + nonInteraction);
    }

    @Override
    public void onEvent(String category, String action, String label, boolean nonInteraction) {
        Log.i(TAG, "[Dummy] Category: " + category);
        Log.i(TAG, "[Dummy] |- Action: " + action);
        Log.i(TAG, "[Dummy] |- Label: " + label);
        Log.i(TAG, "[Dummy] |- Non-interaction: " + nonInteraction);
    }
}
