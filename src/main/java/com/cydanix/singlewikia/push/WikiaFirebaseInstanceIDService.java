/*
 * On each Firebase token refresh, logs the event and has TokenUpdater.refreshToken resync the
 * token with the push backend.
 */
package com.cydanix.singlewikia.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class WikiaFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseID";

    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "Token refreshed");
        new TokenUpdater(this).refreshToken();
    }
}
