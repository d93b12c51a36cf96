/*
 * Passes calls from page JavaScript to EventTracker: the one-argument trackEvent sends just the
 * event name, and the three-argument form wraps one key-value pair in a single-entry map.
 */
package com.cydanix.commons.ui.webfragment;

import android.webkit.JavascriptInterface;

import com.cydanix.tracker.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class WebTrackingInterface {
	public static final String JS_INTERFACE = "MobileTracking";

	@JavascriptInterface
	@SuppressWarnings("unused")
	public void trackEvent(final String eventName) {
		EventTracker.get().onEvent(eventName);
	}

	@JavascriptInterface
	@SuppressWarnings("unused")
	public void trackEvent(final String eventName, final String key, final String value) {
		final Map<String, String> additionalData = new HashMap<>();
		additionalData.put(key, value);

		EventTracker.get().onEvent(eventName, additionalData);
	}
}
