/*
 * Finds the social feed content id for the current wiki from configuration. It goes from the home
 * social module, to that module's feed data for this wiki's site id, to the content id. A missing
 * module or missing feed data gives null.
 */
package com.cydanix.singlewikia.social;

import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.HomeSocialModule;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
public class HomeModuleDataProvider {

    @NotNull
    private final ConfigHelper configHelper;

    @Inject
    public HomeModuleDataProvider(@NotNull ConfigHelper configHelper) {
        this.configHelper = configHelper;
    }

    @Nullable
    public String getSocialFeedId() {
        HomeSocialModule homeSocialModule = configHelper.getHomeSocialModule();
        if (homeSocialModule != null) {
            WikiConfigurationResponse.FeedData feedData = homeSocialModule.getFeedDataForSiteId(configHelper.getWikiData().getId());
            if (feedData != null) {
                return feedData.getContentId();
            }
        }

        return null;
    }

    /**
     * An empty content id counts the same as null, so a feed with an empty id reports no feed.
     */
    public boolean hasSocialFeed() {
        return !Strings.isNullOrEmpty(getSocialFeedId());
    }

}
