/*
 * Holds fandom items and feed items keyed by app name, copied into immutable maps at construction,
 * and serves per-app lists filtered by language.
 */
package com.cydanix.api.model.fandom;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FandomResponse extends BaseResponse {

    private final Map<String, List<FandomItem>> items;

    @SerializedName("feed")
    private final Map<String, List<FeedFandomItem>> feedItems;

    public FandomResponse(@NotNull final Map<String, List<FandomItem>> itemsByApp,
                          @NotNull final Map<String, List<FeedFandomItem>> feedItemsByApp) {
        // Guava's copyOf rejects null keys or values, and later changes to the caller's maps do
        // not reach this response.
        this.items = ImmutableMap.copyOf(itemsByApp);
        this.feedItems = ImmutableMap.copyOf(feedItemsByApp);
    }

    /**
     * An unknown app gives an empty immutable list; a known one gives a new mutable ArrayList
     * holding only the items that are unrestricted or list this language.
     */
    public List<FandomItem> getItemsForApp(final String appName, final String language) {
        if (!items.containsKey(appName)) {
            return Collections.emptyList();
        }

        final List<FandomItem> list = new ArrayList<>();
        for (final FandomItem item : items.get(appName)) {
            if (item.isLanguageSupported(language)) {
                list.add(item);
            }
        }

        return list;
    }

    public List<FeedFandomItem> getFeedItemsForApp(final String appName, final String language) {
        if (!feedItems.containsKey(appName)) {
            return Collections.emptyList();
        }

        // Unlike getItemsForApp, the result here is immutable whether or not the app is known.
        final ImmutableList.Builder<FeedFandomItem> builder = ImmutableList.builder();
        for (final FeedFandomItem item : feedItems.get(appName)) {
            if (item.isLanguageSupported(language)) {
                builder.add(item);
            }
        }
        return builder.build();
    }
}
