/*
 * Decides whether onboarding should be shown and launches it. The state is a single
 * "onboarding_viewed" flag in a private preferences file named "onboarding", defaulting to false.
 * isOnboardingRequired is therefore true until showOnboardingFlow has run once.
 */
package com.cydanix.singlewikia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cydanix.singlewikia.ui.OnboardingActivity;

public class OnboardingHelper {

    private static final String KEY_ONBOARDING = "onboarding";

    private static final String KEY_WAS_ONBOARDING_VIEWED = "onboarding_viewed";

    private final Activity activity;

    private final SharedPreferences sharedPreferences;

    public OnboardingHelper(Activity activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences(KEY_ONBOARDING, Context.MODE_PRIVATE);
    }

    public boolean isOnboardingRequired() {
        return !getWasOnboardingViewed();
    }

    public void showOnboardingFlow() {
        Intent intent = new Intent(activity, OnboardingActivity.class);
        // Request code 102 is what the activity receives back in onActivityResult when onboarding
        // finishes.
        activity.startActivityForResult(intent, 102);
        // The flag is stored as soon as the screen is started, not when it finishes, so leaving
        // onboarding early still counts as viewed.
        storeWasOnboardingViewed();
    }

    private boolean getWasOnboardingViewed() {
        return sharedPreferences.getBoolean(KEY_WAS_ONBOARDING_VIEWED, false);
    }

    private void storeWasOnboardingViewed() {
        sharedPreferences.edit().putBoolean(KEY_WAS_ONBOARDING_VIEWED, true).apply();
    }
}
