/*
 * Builds and indexes the ordered list of bottom navigation tabs. init must run before any lookup,
 * and it rebuilds the list from scratch: the home tab from the provider, discussions when enabled,
 * then wiki and videos, then configured URL and Play Store modules inserted at their own positions
 * until five tabs exist. Every position lookup is indexOf on that shared list, so a tab absent
 * from it gives -1. FAB entry points and search support are derived from those positions.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cydanix.commons.fab.FabEntryPoint;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ConfigModule;
import com.cydanix.singlewikia.module.PlayStoreModule;
import com.cydanix.singlewikia.module.UrlModule;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BottomBarManager {
    /**
     * Caps the module tabs added in init and, when reached outside tablet mode, switches titles to
     * SHOW_WHEN_ACTIVE.
     */
    private static final int MAX_BOTTOM_BAR_ITEMS = 5;

    private final List<BottomBarTab> bottomBarTabs = new ArrayList<>();
    private final BottomBarTab discussionsTab = new DiscussionsBottomBarTab();
    private final BottomBarTab wikiTab = new WikiBottomBarTab();
    private final BottomBarTab videosTab = new VideosBottomBarTab();
    private final HomeBottomBarProvider homeTabProvider;
    private final ConfigHelper configHelper;
    private BottomBarTab homeTab;

    @Inject
    public BottomBarManager(HomeBottomBarProvider homeTabProvider, ConfigHelper configHelper) {
        this.homeTabProvider = homeTabProvider;
        this.configHelper = configHelper;
    }

    public void init(Context context, AHBottomNavigation bottomNavigation) {
        // Clearing lets init run again; the fixed tab fields keep their instances, so indexOf
        // still finds them after a rebuild.
        bottomBarTabs.clear();

        homeTab = homeTabProvider.provide();
        bottomBarTabs.add(homeTab);

        if (configHelper.isDiscussionsModuleEnabled()) {
            bottomBarTabs.add(discussionsTab);
        }

        bottomBarTabs.add(wikiTab);
        bottomBarTabs.add(videosTab);

        for (ConfigModule module : configHelper.getSortedBottomBarModules()) {
            // Checked before each insert: with discussions enabled the list already holds four
            // tabs, so only one module fits; without it, two fit.
            if (bottomBarTabs.size() >= MAX_BOTTOM_BAR_ITEMS) break;

            // Modules that are neither UrlModule nor PlayStoreModule are skipped and do not count
            // toward the cap.
            if (module instanceof UrlModule) {
                UrlBottomBarTab tab = BottomBarTab.forUrlModule(context, bottomNavigation, (UrlModule) module);
                // Inserts at the module's configured index, shifting later tabs right, e.g. index
                // 1 into [home, wiki, videos] gives [home, url, wiki, videos]; an index above the
                // current size throws IndexOutOfBoundsException.
                bottomBarTabs.add(tab.getPosition(), tab);
            } else if (module instanceof PlayStoreModule) {
                PlayStoreBottomBarTab tab = new PlayStoreBottomBarTab(context, bottomNavigation, (PlayStoreModule) module);
                bottomBarTabs.add(tab.getPosition(), tab);
            }
        }
    }

    public List<BottomBarTab> getTabs() {
        return bottomBarTabs;
    }

    public BottomBarTab getHomeTab() {
        return homeTab;
    }

    public BottomBarTab getTab(int position) {
        return bottomBarTabs.get(position);
    }

    public int positionOf(BottomBarTab tab) {
        return bottomBarTabs.indexOf(tab);
    }

    public int homeTabPosition() {
        return positionOf(homeTab);
    }

    public int discussionTabPosition() {
        // Returns -1 when the discussions module is disabled, since the tab was never added.
        return positionOf(discussionsTab);
    }

    public int articlesTabPosition() {
        return positionOf(wikiTab);
    }

    public int videosTabPosition() {
        return positionOf(videosTab);
    }

    public boolean isSearchEnabledForTab(int position) {
        return articlesTabPosition() == position || homeTabPosition() == position;
    }

    public AHBottomNavigation.TitleState getTitleState(Context context) {
        return bottomBarTabs.size() >= MAX_BOTTOM_BAR_ITEMS
                && !TabletUtils.isInTabletMode(context)
                ? AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE
                : AHBottomNavigation.TitleState.ALWAYS_SHOW;
    }

    /**
     * Module tabs match none of the fixed tabs and fall through to UNKNOWN.
     */
    public FabEntryPoint getFabEntryPoint(int position) {
        if (position == bottomBarTabs.indexOf(homeTab)) {
            return FabEntryPoint.HOME;
        } else if (position == bottomBarTabs.indexOf(discussionsTab)) {
            return FabEntryPoint.DISCUSSIONS;
        } else if (position == bottomBarTabs.indexOf(wikiTab)) {
            return FabEntryPoint.ARTICLES;
        } else if (position == bottomBarTabs.indexOf(videosTab)) {
            return FabEntryPoint.VIDEO;
        } else {
            return FabEntryPoint.UNKNOWN;
        }
    }
}
