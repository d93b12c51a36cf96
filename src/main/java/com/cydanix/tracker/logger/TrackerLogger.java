/*
 * Writes tracker debug output to the Android log. Pretty-printed event and data JSON goes under
 * one tag, and one-line batch dispatch, success and error messages go under another. The dispatch
 * methods re-parse the batch JSON string and label each line with the uuid of the batch's first
 * event, which getBatchId extracts. A JSONException is caught and logged as an error instead of
 * being thrown. The log methods write regardless of isLogEnabled and isVerboseLogEnabled.
 */
package com.cydanix.tracker.logger;

import android.util.Log;

import com.cydanix.tracker.WikiaTracker;
import com.cydanix.tracker.event.AbsWikiaEvent;
import com.cydanix.tracker.json.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerLogger {

    private final static String TAG = "WikiaTracker";
    private final static String JSON_TAG = "JsonWikiaTracker";
    private final static String EVENT_UUID = "event_uuid";

    private final JsonBuilder jsonBuilder;

    public TrackerLogger(JsonBuilder jsonBuilder) {
        this.jsonBuilder = jsonBuilder;
    }


    /**
     * Dry mode also turns logging on, so this is true when either flag is set. Verbose logging
     * needs verbose mode alone.
     */
    public boolean isLogEnabled() {
        return WikiaTracker.isDryMode() || WikiaTracker.isVerboseMode();
    }

    public boolean isVerboseLogEnabled() {
        return WikiaTracker.isVerboseMode();
    }

    public void logJsonEvent(AbsWikiaEvent event) {
        try {
            JSONObject eventJson = jsonBuilder.eventToJson(event);
            // toString(5) indents each nesting level by five spaces.
            Log.d(JSON_TAG, eventJson.toString(5));
        } catch (JSONException e) {
            Log.e(TAG, "Could not log event json", e);
        }
    }

    public void logJson(JSONObject json) {
        try {
            Log.d(JSON_TAG, json.toString(5));
        } catch (JSONException e) {
            Log.e(TAG, "Could not print data json", e);
        }
    }

    public void logEventsDispatch(String jsonString) {
        try {
            final JSONObject json = new JSONObject(jsonString);
            JSONArray events = json.getJSONArray("events");
            // getBatchId parses the events array again itself. If that fails, the message still
            // prints, with empty brackets.
            String batchId = getBatchId(json);
            Log.d(TAG, "[" + batchId + "] Dispatching " + events.length() + " events.");
        } catch (JSONException e) {
            Log.e(TAG, "Could not log events dispatch", e);
        }
    }

    public void logDispatchSuccess(String jsonString, int remainingEventsBatches) {
        try {
            final JSONObject json = new JSONObject(jsonString);
            String batchId = getBatchId(json);
            // The logged count is one less than the argument: for example, remainingEventsBatches
            // of 3 prints "2 batches left".
            Log.d(TAG, "[" + batchId + "] Sent successfully. " + (remainingEventsBatches - 1) + " batches left.");
        } catch (JSONException e) {
            Log.e(TAG, "Could not log dispatch success", e);
        }
    }

    public void logDispatchError(String jsonString, Exception e) {
        try {
            final JSONObject json = new JSONObject(jsonString);
            String batchId = getBatchId(json);
            Log.e(TAG, "[" + batchId + "] Error during events dispatch", e);
        } catch (JSONException je) {
            // Parsing failed, so there is no batch id. The dispatch error's message is kept in the
            // text, and je is attached as the throwable.
            Log.e(TAG, "Could not log dispatch error: " + e.getMessage(), je);
        }
    }

    // The batch is identified by the uuid of its first event.
    private String getBatchId(JSONObject jsonBatch) {
        try {
            String batchId;
            JSONArray events = jsonBatch.getJSONArray("events");
            // An empty events array makes index 0 throw a JSONException, which is handled by the
            // catch below.
            JSONObject firstEvent = events.getJSONObject(0);
            batchId = firstEvent.getString(EVENT_UUID);
            return batchId;
        } catch (JSONException e) {
            Log.e(TAG, "Could not extract batch id", e);
        }

        // Reached only after a caught failure, so callers get an empty id instead of an exception.
        return "";
    }
}
