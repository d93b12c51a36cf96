/*
 * Points the shared Google Analytics tracker at the analytics_mobile_apps XML config, files each
 * event under the "CommunityApps" category and passes the enable flag straight to the parent.
 */
package com.cydanix.singlewikia.app;

import android.content.Context;

import com.cydanix.library.tracker.GoogleAnalyticsTracker;
import com.cydanix.singlewikia.R;

public class MobileAppsGoogleAnalyticsTracker extends GoogleAnalyticsTracker {

    public MobileAppsGoogleAnalyticsTracker(Context context, boolean isGoogleAnalyticsEnabled) {
        super(context, isGoogleAnalyticsEnabled);
    }

    @Override
    public int getConfigResId() {
        return R.xml.analytics_mobile_apps;
    }

    @Override
    public String getEventCategoryName() {
        return "CommunityApps";
    }
}
