/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.license.data;

import android.content.Context;

public final class LicenseStore {

    private static final String PREFERENCES = "JW_LICENSE";

    private LicenseStore() {
    }

    public static void storeExpiry(Context context, LicenseType type, long expiry) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(type.name(), expiry)
                .apply();
    }
}
