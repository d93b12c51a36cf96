package com.cydanix.singlewikia.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the local reminder notifications keep: the number of launches counted for the 4-week reminder.
 */
public class NotificationPreferences {

    private static final String PREFERENCES_NAME = "local_notifications";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private final SharedPreferences preferences;

    public NotificationPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The given count is stored as-is, not added to; apply writes in the background.
     */
    public void setLaunchCount(int launchCount) {
        preferences.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
    }
}
