/*
 * Extends the home module with the feed entries from its payload and lets callers find the entry
 * for a wiki by its numeric site id. Everything else, including the tap action, comes from
 * HomeModule.
 */
package com.cydanix.singlewikia.module;

import com.cydanix.api.model.config.WikiConfigurationResponse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The home screen (as HomeModule) as the social feed: the feed data tells which feed (contentId) each wiki (siteId) shows.
 */
public class HomeSocialModule extends HomeModule {

    private final List<WikiConfigurationResponse.FeedData> feedData = new ArrayList<>();

    @Override
    public ModuleType getType() {
        return ModuleType.HOME_SOCIAL;
    }

    @Override
    public void setPayload(final WikiConfigurationResponse.Payload payload) {
        super.setPayload(payload);
        // The list is cleared before copying, so each payload replaces the previous entries. A
        // payload without feed data leaves it empty.
        feedData.clear();
        if (payload.getFeedData() != null) {
            feedData.addAll(payload.getFeedData());
        }
    }

    /**
     * A linear search that returns the first entry with this site id. It returns null when none
     * matches, which includes before any payload is set.
     */
    @Nullable
    public WikiConfigurationResponse.FeedData getFeedDataForSiteId(final int siteId) {
        for (final WikiConfigurationResponse.FeedData data : feedData) {
            if (data.getSiteId() == siteId) {
                return data;
            }
        }
        return null;
    }
}
