/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.license;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** No key is made here: it is only the one the app's manifest configures, if any. */
public final class LicenseUtil {

    private static final String META_DATA_KEY = "JW_LICENSE_KEY";

    private LicenseUtil() {
    }

    public static String getLicenseKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(META_DATA_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
