/*
 * Counts launches in the default shared preferences under "launch_counter", reading 0 when nothing
 * is stored. increment reads the value and writes the value plus one with apply, which updates the
 * in-memory preferences at once and writes to disk in the background. setCount overwrites the
 * stored value directly.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.VisibleForTesting;

import com.cydanix.commons.di.qualifier.ForApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LaunchCounter {

    private static final String SETTINGS_LAUNCH_COUNTER = "launch_counter";

    private final SharedPreferences preferences;

    @Inject
    public LaunchCounter(@ForApplication Context ctx) {
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public void increment() {
        final int launchCounter = getLaunchCounter();
        preferences.edit().putInt(SETTINGS_LAUNCH_COUNTER, launchCounter + 1).apply();
    }

    public int getLaunchCounter() {
        return preferences.getInt(SETTINGS_LAUNCH_COUNTER, 0);
    }

    @VisibleForTesting
    public void setCount(int count) {
        preferences.edit().putInt(SETTINGS_LAUNCH_COUNTER, count).apply();
    }
}
