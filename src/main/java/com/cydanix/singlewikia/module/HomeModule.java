/*
 * The home module shows the home icon and title, and a tap returns to HomeWikiActivity.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import java.util.Collections;
import java.util.Map;

public class HomeModule extends ConfigModule {
    @Override
    public ModuleType getType() {
        return ModuleType.HOME;
    }

    @Override
    public Drawable getIconDrawable(final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_nav_home);
    }

    @Override
    public String getDisplayTitle(final Context context) {
        return context.getString(R.string.navigation_tab_home);
    }

    @Override
    public void performAction(final FragmentActivity activity) {
        final Intent intent = new Intent(activity, HomeWikiActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeWikiActivity already in the task. Activities
        // above it are finished, and it receives the intent in onNewIntent instead of a fresh
        // instance being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        return Collections.singletonMap("context", trackingContext);
    }

    @Override
    public String getTrackingName() {
        // There is no tracking event name for this module, unlike Profile, Settings, Url and
        // PlayStore, which return one.
        return null;
    }

    @Override
    public boolean isDrawerModule() {
        return false;
    }
}
