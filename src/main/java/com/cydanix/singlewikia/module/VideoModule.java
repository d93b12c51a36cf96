/*
 * The videos entry shows the videos icon and title. A tap opens the videos screen of
 * HomeWikiActivity for the wiki stored in WikiPreferences. It is not a drawer module and has no
 * tracking event name.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import java.util.Collections;
import java.util.Map;

/**
 * The wiki's videos (ModuleType.VIDEO): the onboarding shows its videos page when the config has it.
 */
public class VideoModule extends ConfigModule {
    @Override
    public ModuleType getType() {
        return ModuleType.VIDEO;
    }

    @Override
    public Drawable getIconDrawable(final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_video_24x);
    }

    @Override
    public String getDisplayTitle(final Context context) {
        return context.getString(R.string.navigation_tab_videos);
    }

    @Override
    public void performAction(final FragmentActivity activity) {
        // The wiki data is read at tap time, so a wiki or language chosen after the module was
        // built is the one used.
        activity.startActivity(HomeWikiActivity.getVideosIntent(activity, new WikiPreferences(activity).getWikiData()));
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        return Collections.singletonMap("context", trackingContext);
    }

    @Override
    public String getTrackingName() {
        return null;
    }

    @Override
    public boolean isDrawerModule() {
        return false;
    }
}
