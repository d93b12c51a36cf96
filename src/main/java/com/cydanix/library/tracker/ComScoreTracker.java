/*
 * Reports app foreground and background transitions to comScore through onResume and onPause,
 * while both event overloads do nothing. The constructor registers the application context with
 * comScore, not the given context itself. canBeLimited reports false.
 */
package com.cydanix.library.tracker;

import android.app.Activity;
import android.content.Context;

import com.comscore.analytics.comScore;
import com.cydanix.tracker.Trackable;

import java.util.Map;

public class ComScoreTracker extends Trackable {

    public ComScoreTracker(final Context context) {
        comScore.setAppContext(context.getApplicationContext());
    }

    @Override
    public void onEvent(String category, String action, String label, boolean limitedMode) {
        //not supported
    }

    @Override
    public void onEvent(String eventName, Map<String, String> trackingProperty, boolean limitedMode) {
        //not supported
    }

    @Override
    public void onResume(Activity activity) {
        comScore.onEnterForeground();
    }

    @Override
    public void onPause(Activity activity) {
        comScore.onExitForeground();
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }
}
