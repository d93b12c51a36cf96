/*
 * Remembers in the app's default SharedPreferences whether the following tooltip has been shown.
 * wasDisplayed() returns false until markedAsDisplayed() writes true, and the value persists
 * across launches.
 */
package com.cydanix.discussions.following;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydanix.commons.di.qualifier.ForApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FollowingTooltipPreferences {
    private final static String KEY_WAS_TOOLTIP_DISPLAYED = "FollowingTooltip_wasDisplayed";

    private final SharedPreferences sharedPreferences;

    @Inject
    public FollowingTooltipPreferences(@ForApplication Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean wasDisplayed() {
        return sharedPreferences.getBoolean(KEY_WAS_TOOLTIP_DISPLAYED, false);
    }
    public void markedAsDisplayed(){
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // wasDisplayed() returns true right after this call.
        sharedPreferences.edit().putBoolean(KEY_WAS_TOOLTIP_DISPLAYED, true).apply();
    }
}
