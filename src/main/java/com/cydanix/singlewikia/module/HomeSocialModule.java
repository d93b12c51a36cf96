package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The home screen as the social feed: the feed data tells which feed (contentId) each wiki (siteId) shows.
 */
public class HomeSocialModule extends ConfigModule {

    private final List<WikiConfigurationResponse.FeedData> feedData = new ArrayList<>();

    @Override
    public ModuleType getType() {
        return ModuleType.HOME_SOCIAL;
    }

    @Override
    public void setPayload(final WikiConfigurationResponse.Payload payload) {
        super.setPayload(payload);
        feedData.clear();
        if (payload.getFeedData() != null) {
            feedData.addAll(payload.getFeedData());
        }
    }

    @Nullable
    public WikiConfigurationResponse.FeedData getFeedDataForSiteId(final int siteId) {
        for (final WikiConfigurationResponse.FeedData data : feedData) {
            if (data.getSiteId() == siteId) {
                return data;
            }
        }
        return null;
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
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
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
