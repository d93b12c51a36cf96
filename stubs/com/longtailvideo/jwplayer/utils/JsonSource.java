/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.utils;

import org.json.JSONObject;

public interface JsonSource {
    JSONObject toJson();
}
