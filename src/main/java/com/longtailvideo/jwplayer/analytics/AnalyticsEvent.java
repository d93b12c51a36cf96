package com.longtailvideo.jwplayer.analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic analytics Event storing keys values.
 */
public class AnalyticsEvent {
    protected String name;
    /**
     * Values are stored as strings; int params are converted on insert, so toJson always writes
     * string values.
     */
    protected Map<String, String> params;

    public AnalyticsEvent(String eventName) {
        this.name = eventName;
        params = new HashMap<>();
    }

    /**
     * Associate a key/value pair with this event.
     *
     * @param key   Key value
     * @param value Value
     */
    public final void putParam(String key, String value) {
        // A repeated key overwrites the earlier value.
        params.put(key, value);
    }

    /**
     * Associate a key/value pair with this event.
     *
     * @param key   Key value
     * @param value Value
     */
    public final void putParam(String key, int value) {
        String param = String.valueOf(value);
        params.put(key, param);
    }

    /**
     * Get the name of this event.
     *
     * @return Event name
     */
    public final String getName() {
        return name;
    }

    /**
     * Get Json representation.
     *
     * @return Key values as a JSONObject.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null key makes put throw. The stack trace is printed and the partly filled
                // object is returned.
                jsonObject.put(param.getKey(), param.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Parameter keys and values.
     */
    public interface SpecialKeys {
        /**
         * These short codes are the keys and values written into the JSON, so renaming one changes
         * what is sent.
         */
        String UI_FINAL_STATE = "ut";
        String UI_FINAL_STATE_IDLE = "0";
        String UI_FINAL_STATE_BUFFERING = "1";
        String UI_FINAL_STATE_PLAYING = "2";
        String UI_FINAL_STATE_PAUSED = "3";
        String UI_FINAL_STATE_COMPLETE = "4";
    }

    /**
     * Event names.
     */
    private interface EventNames {
        /**
         * Private; the public constants below expose the same values to callers.
         */
        String SETUP_COMPLETE = "sc";
        String SETUP_ERROR = "sse";
        String STREAM_PLAYBACK_ERROR = "spe";
        String SHOW_STREAM = "ss";
        String STREAM_EVENT = "se";
    }

    // allowed event names
    public static final String SETUP_COMPLETE = EventNames.SETUP_COMPLETE;
    public static final String SETUP_ERROR = EventNames.SETUP_ERROR;
    public static final String STREAM_PLAYBACK_ERROR = EventNames.STREAM_PLAYBACK_ERROR;
    public static final String SHOW_STREAM = EventNames.SHOW_STREAM;
    public static final String STREAM_EVENT = EventNames.STREAM_EVENT;
}
