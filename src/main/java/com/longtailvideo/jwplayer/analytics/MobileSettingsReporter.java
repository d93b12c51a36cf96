/*
 * Encodes orientation, caption toggles and connection type as single-key JSON objects and fires
 * each one as a 'mobile-sdk-lt' trigger on the page's playerInstance. Out-of-range orientation or
 * connection values throw before anything is sent, and every report is dropped while player is
 * null.
 */
package com.longtailvideo.jwplayer.analytics;

import com.longtailvideo.jwplayer.core.PlayerInstance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to fire events to the player.
 */
public final class MobileSettingsReporter extends MobileEventListener {
    /**
     * Must be assigned before reports can reach the player; until then sendToPlayer ignores them.
     */
    public PlayerInstance player;

    @Override
    public final void onOrientationChanged(int orientation) {
        // Only 0 and 1 pass; 2, for example, throws IllegalArgumentException.
        if (!(orientation >= 0 && orientation <= 1)) {
            throw new IllegalArgumentException("Invalid Orientation supplied: " + orientation);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("o", orientation);
            this.sendToPlayer(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCaptionsChanged(boolean enabled) {
        JSONObject json = new JSONObject();
        try {
            // Sent as the number 1 or 0, not as a JSON boolean.
            json.put("cs", enabled ? 1 : 0);
            this.sendToPlayer(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alerts the player to a change of connection type.
     *
     * @param type Connectivity type as an int. Valid values are 0 to 3.
     */
    public final void setConnectionType(int type) {
        if (!(type >= 0 && type <= 3)) {
            throw new IllegalArgumentException("Invalid Connection Type supplied: " + type);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cx", type);
            this.sendToPlayer(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendToPlayer(JSONObject json) {
        if (this.player != null) {
            // For connection type 2, the script becomes playerInstance.trigger('mobile-sdk-lt',
            // {"cx":2});
            this.player.evaluateJavascript("playerInstance.trigger('mobile-sdk-lt', " + json.toString() + ");");
        }
    }
}
