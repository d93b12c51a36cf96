/*
 * Starts and stops Quantcast measurement with the activity lifecycle, using an API key and an
 * optional audience label read from string resources. Both event overloads are ignored.
 */
package com.cydanix.library.tracker;

import android.app.Activity;
import android.content.Context;

import com.quantcast.measurement.service.QuantcastClient;
import com.cydanix.library.R;
import com.cydanix.tracker.Trackable;

import java.util.Map;

public class QuantcastTracker extends Trackable {

    private final String mApiKey;
    private final String[] mAudienceLabels;

    /**
     * An empty API key throws IllegalArgumentException here, so a missing key fails at
     * construction instead of on the first onStart. An empty audience label becomes a null label
     * array, and any other value becomes a one-element array: for example, "news" gives {"news"}.
     */
    public QuantcastTracker(Context context) {
        mApiKey = context.getString(R.string.quantcast_api_key);

        if (mApiKey.isEmpty()) {
            throw new IllegalArgumentException("Quantcast Api key may not be empty!");
        }

        String quantcastLabel = context.getString(R.string.quantcast_audience_label);
        if (quantcastLabel.isEmpty()) {
            mAudienceLabels = null;
        } else {
            mAudienceLabels = new String[]{quantcastLabel};
        }
    }

    @Override
    public void onEvent(String category, String action, String label, boolean limitedMode) {
        //not supported by quantcast
    }

    @Override
    public void onEvent(String eventName, Map<String, String> trackingProperty, boolean limitedMode) {
        //not supported by quantcast
    }

    @Override
    public void onStart(Activity activity) {
        QuantcastClient.activityStart(activity, mApiKey, null, mAudienceLabels);
    }

    @Override
    public void onStop(Activity activity) {
        QuantcastClient.activityStop();
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }
}
