/*
 * Decides whether a wiki's floating action button is shown and which actions it offers. Visibility
 * depends only on whether ConfigHelper reports the social feed module enabled for that wiki id.
 * getActions checks visibility first, then builds a fixed, ordered, immutable list whose length
 * depends on login state.
 */
package com.cydanix.singlewikia.fab;

import com.google.common.collect.ImmutableList;
import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.singlewikia.module.ConfigHelper;

import java.util.Collections;
import java.util.List;

public class DiscussionFabManager implements FabManager {

    private final ConfigHelper configHelper;

    public DiscussionFabManager(ConfigHelper configHelper) {
        this.configHelper = configHelper;
    }

    @Override
    public boolean isFabVisible(String wikiId) {
        return configHelper.isSocialFeedModuleEnabled(wikiId);
    }

    @Override
    public List<FabAction> getActions(String wikiId, boolean isLoggedIn) {
        // A hidden button yields an empty list rather than null, so callers can iterate without
        // checking.
        if (!isFabVisible(wikiId)) {
            return Collections.emptyList();
        }

        // Order of the adds is the order of the result: logged in gives five actions (YOUTUBE,
        // INSTAGRAM, TWEET, PHOTO, TEXT), logged out gives three (TWEET, PHOTO, TEXT).
        ImmutableList.Builder<FabAction> listBuilder = ImmutableList.builder();
        if (isLoggedIn) {
            listBuilder.add(FabAction.YOUTUBE);
            listBuilder.add(FabAction.INSTAGRAM);
        }
        listBuilder.add(FabAction.TWEET);
        listBuilder.add(FabAction.PHOTO);
        listBuilder.add(FabAction.TEXT);

        return listBuilder.build();
    }
}
