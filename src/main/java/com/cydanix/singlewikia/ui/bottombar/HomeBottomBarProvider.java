/*
 * Chooses the home tab: the social feed variant when the data provider reports a feed, otherwise
 * the plain home tab; each provide() call returns a new tab instance.
 */
package com.cydanix.singlewikia.ui.bottombar;

import com.cydanix.singlewikia.social.HomeModuleDataProvider;

import javax.inject.Inject;

public class HomeBottomBarProvider {
    private final HomeModuleDataProvider dataProvider;

    @Inject
    public HomeBottomBarProvider(HomeModuleDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public BottomBarTab provide() {
        if (dataProvider.hasSocialFeed()) {
            return new SocialHomeBottomBarTab(dataProvider.getSocialFeedId());
        } else {
            return new HomeBottomBarTab();
        }
    }
}
