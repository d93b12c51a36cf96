/*
 * Toolbar activity that shows a single SettingsFragment, adding it on a fresh start and again each
 * time a new intent arrives.
 */
package com.cydanix.singlewikia.ui;

import android.content.Intent;
import android.os.Bundle;

import com.cydanix.commons.ui.BaseToolbarActivity;

@SuppressWarnings("CPD-START")
public class SettingsActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment, so adding one only
        // when there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            addFragment(SettingsFragment.newInstance(), SettingsFragment.TAG);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calls clearStack before adding a new settings fragment, so a new intent always reopens
        // settings from a fresh fragment.
        clearStack();
        addFragment(SettingsFragment.newInstance(), SettingsFragment.TAG);
    }

    @Override
    public String getTrackingName() {
        return "SettingsActivity";
    }

}
