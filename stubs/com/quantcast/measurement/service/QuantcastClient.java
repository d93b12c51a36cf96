// Stand-in for com.quantcast.measurement.service.QuantcastClient of the Quantcast SDK (not served by any Maven registry).
// Called members only; it measures and sends nothing.
package com.quantcast.measurement.service;

import android.app.Activity;

public class QuantcastClient {

    public static void activityStart(Activity activity, String apiKey, String userId, String[] labels) {
    }

    public static void activityStop() {
    }
}
