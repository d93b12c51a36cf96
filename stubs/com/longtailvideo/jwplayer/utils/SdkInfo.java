/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.utils;

import android.content.Context;

public final class SdkInfo {

    /** The version of the SDK this stand-in takes the place of. */
    private static final String VERSION = "2.8.3";

    private SdkInfo() {
    }

    public static String getVersion(Context context) {
        return VERSION;
    }
}
