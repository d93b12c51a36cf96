/*
 * Supplies the user id for outgoing requests according to the user's tracking opt-in status.
 * Opted-in users get their logged-in id, and opted-out users get "-1", the same placeholder the
 * tracker initializer sets.
 */
package com.cydanix.singlewikia.tracking;

import android.content.Context;

import com.midelin.gdpr.TrackingDataPreferences;
import com.google.common.base.Strings;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.interceptor.UserIdProvider;

public class SingleWikiaUserIdProvider implements UserIdProvider {

    private final WikiaAccountManager wam;
    private final TrackingDataPreferences trackingDataPreferences;

    public SingleWikiaUserIdProvider(Context context, TrackingDataPreferences trackingDataPreferences) {
        // The account manager is obtained from the context rather than passed in, unlike the
        // tracking preferences.
        this.wam = WikiaAccountManager.get(context);
        this.trackingDataPreferences = trackingDataPreferences;
    }

    @Override
    public String getUserId() {
        if (trackingDataPreferences.isUserOptIn()) {
            // When nobody is logged in the id is null, and it becomes an empty string here, so
            // callers never receive null.
            return Strings.nullToEmpty(wam.getLoggedInUserId());
        }
        return "-1";
    }
}
