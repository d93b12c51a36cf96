/*
 * The settings entry shows the settings icon and title, and a tap opens SettingsActivity. It
 * reports "SettingsOpened" as its event name, with only the context as a tracking parameter.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.SettingsActivity;

import java.util.Collections;
import java.util.Map;

/**
 * The drawer's fixed Settings row: DrawerFragment shows it in its own place, so it is no drawer list module.
 */
public class SettingsModule extends ConfigModule {
    @Override
    public ModuleType getType() {
        return ModuleType.SETTINGS;
    }

    @Override
    public Drawable getIconDrawable(final Context context) {
        // This uses the platform's built-in preferences icon rather than a drawable from the app.
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_preferences);
    }

    @Override
    public String getDisplayTitle(final Context context) {
        return context.getString(R.string.settings);
    }

    @Override
    public void performAction(final FragmentActivity activity) {
        final Intent intent = new Intent(activity, SettingsActivity.class);
        // SINGLE_TOP keeps a repeated tap from stacking another SettingsActivity when one is
        // already on top of the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        return Collections.singletonMap("context", trackingContext);
    }

    @Override
    public String getTrackingName() {
        return "SettingsOpened";
    }

    @Override
    public boolean isDrawerModule() {
        return false;
    }
}
