/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.utils;

import android.app.Activity;
import android.view.Surface;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /** 0 for portrait, 1 for landscape. */
    public static int toOrientation(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? 1 : 0;
    }
}
