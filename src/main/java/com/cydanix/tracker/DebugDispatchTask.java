/*
 * When verbose mode is on, parses the batch JSON and writes each element of its "events" array to
 * the debug log, indented five spaces per level; otherwise it does nothing.
 */
package com.cydanix.tracker;

import android.util.Log;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugDispatchTask implements Callable<Void> {

    private static final String JSON_TAG = "JsonWikiaTracker";

    private String mEvents;

    public DebugDispatchTask(String events) {
        mEvents = events;
    }

    @Override
    public Void call() throws JSONException {
        if (!WikiaTracker.isVerboseMode()) {
            return null;
        }

        // Malformed text or a missing "events" key throws JSONException out of call.
        JSONArray eventsArray = new JSONObject(mEvents).getJSONArray("events");
        for (int i = 0; i < eventsArray.length(); i++) {
            Log.d(JSON_TAG, eventsArray.getJSONObject(i).toString(5));
        }

        return null;
    }
}
