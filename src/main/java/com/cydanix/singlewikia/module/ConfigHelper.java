/*
 * Tells the app which configured modules are active for the current wiki language and how they
 * split between the bottom bar and the drawer. Every lookup goes through getModules, which filters
 * ConfigHandler's list by the language stored in WikiPreferences. The bottom bar gets up to two
 * position-sorted modules, or one if discussions is enabled. The drawer gets the remaining drawer
 * modules.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.config.WikiPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.Nullable;

@Singleton
public class ConfigHelper {

    /**
     * Of five bottom-bar slots three are fixed, which leaves two for configurable modules.
     */
    private static final int MAX_BOTTOM_BAR_ITEMS = 5;
    private static final int FIXED_BOTTOM_BAR_ITEMS = 3;

    private final WikiPreferences wikiPreferences;
    private final ConfigHandler configHandler;

    @Inject
    public ConfigHelper(@ForApplication final Context application) {
        wikiPreferences = new WikiPreferences(application);
        // Loads the configuration on first use; ConfigHandler throws IllegalStateException if no
        // usable config exists.
        configHandler = ConfigHandler.get(application);
    }

    public WikiData getWikiData() {
        return wikiPreferences.getWikiData();
    }

    public boolean isModuleEnabled(final ModuleType type) {
        return getModule(type) != null;
    }

    public boolean isDiscussionsModuleEnabled() {
        return isModuleEnabled(ModuleType.DISCUSSIONS);
    }

    public boolean isSocialFeedModuleEnabled(final String siteId) {
        final HomeSocialModule homeSocialModule = getHomeSocialModule();
        if (homeSocialModule == null) {
            return false;
        } else {
            // siteId must be a decimal integer string; anything else throws NumberFormatException.
            final int siteIdInt = Integer.parseInt(siteId);
            return homeSocialModule.getFeedDataForSiteId(siteIdInt) != null;
        }
    }

    @Nullable
    public HomeModule getHomeModule() {
        // The cast relies on the HOME module being a HomeModule; returns null when none is active
        // for the language.
        return (HomeModule) getModule(ModuleType.HOME);
    }

    @Nullable
    public HomeSocialModule getHomeSocialModule() {
        return (HomeSocialModule) getModule(ModuleType.HOME_SOCIAL);
    }

    @Nullable
    public DiscussionsModule getDiscussionsModule() {
        return (DiscussionsModule) getModule(ModuleType.DISCUSSIONS);
    }

    @Nullable
    public UrlModule getFirstUrlModule() {
        return (UrlModule) getModule(ModuleType.URL);
    }

    @Nullable
    public ConfigModule getModule(final ModuleType type) {
        // Returns the first match in configuration order among the modules that support the
        // current language.
        for (final ConfigModule module : getModules()) {
            if (module.getType() == type) {
                return module;
            }
        }
        return null;
    }

    public List<ConfigModule> getDrawerModules() {
        final List<ConfigModule> drawerModules = new ArrayList<>();
        final List<ConfigModule> bottomBarModules = getSortedBottomBarModules();

        for (final ConfigModule module : getModules()) {

            if (module.isDrawerModule()) {

                // contains uses ConfigModule.equals, so this matches any bottom-bar module with
                // the same type, icon data and languages. A bottom-bar module cut off by the slot
                // limit is not in the list and still lands in the drawer if it is a drawer module.
                if (!isBottomBarModule(bottomBarModules, module)) {

                    drawerModules.add(module);
                }

            }
        }

        return drawerModules;
    }

    private boolean isBottomBarModule(final List<ConfigModule> bottomBarModules, final ConfigModule module) {
        return bottomBarModules.contains(module);
    }

    public List<ConfigModule> getSortedBottomBarModules() {
        final List<ConfigModule> bottomBarModules = new ArrayList<>();

        for (final ConfigModule module : getModules()) {
            if (module instanceof BottomBarModule) {

                if (((BottomBarModule) module).isBottomBarModule()) {
                    bottomBarModules.add(module);
                }
            }
        }

        // Orders by ascending position, with unpositioned (0) modules last.
        Collections.sort(bottomBarModules, new BottomBarModuleBottomBarPositionComparator());

        final int maxNumberOfModules = MAX_BOTTOM_BAR_ITEMS - FIXED_BOTTOM_BAR_ITEMS;

        final int discussionsEnabledCount = isDiscussionsModuleEnabled() ? 1 : 0;
        // Worked case: with discussions enabled the limit is 5 - 3 - 1 = 1, so of four bottom-bar
        // modules only the first after sorting is returned.
        final int visibleMaxNumberOfModulesInBottomBar = maxNumberOfModules - discussionsEnabledCount;

        if (bottomBarModules.size() <= visibleMaxNumberOfModulesInBottomBar) {
            return bottomBarModules;
        }

        return bottomBarModules.subList(0, visibleMaxNumberOfModulesInBottomBar);
    }

    private Iterable<ConfigModule> getModules() {
        // The filtered view is lazy and runs the predicate again on every iteration, reading the
        // stored wiki language each time.
        return Iterables.filter(configHandler.getModules(), new IsLanguageSupported());
    }

    /**
     * Casts both sides to BottomBarModule, so it must only sort such modules. Positions 0, 3, 1
     * sort to 1, 3, 0.
     */
    private static final class BottomBarModuleBottomBarPositionComparator implements Serializable, Comparator<ConfigModule> {
        @Override
        public int compare(final ConfigModule lhsModule, final ConfigModule rhsModule) {
            final int lhsPosition = ((BottomBarModule) lhsModule).getBottomBarPosition();
            final int rhsPosition = ((BottomBarModule) rhsModule).getBottomBarPosition();

            if (lhsPosition == 0) {
                return rhsPosition == 0 ? 0 : 1;
            }

            if (rhsPosition == 0) {
                return -1;
            }

            return Integer.valueOf(lhsPosition).compareTo(rhsPosition);
        }
    }

    /**
     * Non-static so it can call getWikiData on the enclosing helper.
     */
    private final class IsLanguageSupported implements Predicate<ConfigModule> {

        @Override
        public boolean apply(final ConfigModule configModule) {
            return configModule.isLanguageSupported(getWikiData().getLangCode());
        }
    }
}
