/*
 * Base for bottom navigation tabs: it holds a tag and a default icon resource, and subclasses
 * supply the title, the selection hook and the fragment. getFragment delegates to createFragment
 * on every call, so no fragment is cached here. The navigation item is built lazily once per tab
 * and reused, which lets icon loaders swap its drawable later. forUrlModule builds a
 * UrlBottomBarTab and copies the module's configured bar position onto it.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.singlewikia.module.UrlModule;

public abstract class BottomBarTab {
    private final String tag;
    private final int drawableRes;
    private AHBottomNavigationItem navigationItem;

    public BottomBarTab(String tag, @DrawableRes int drawableRes) {
        this.tag = tag;
        this.drawableRes = drawableRes;
    }

    public static UrlBottomBarTab forUrlModule(Context context, AHBottomNavigation bottomNavigation, UrlModule urlModule) {
        UrlBottomBarTab bottomBarTab = new UrlBottomBarTab(
                context,
                bottomNavigation,
                urlModule.getUrl(),
                urlModule.getDisplayTitle(context),
                urlModule.getUrlIcon()
        );
        // The UrlBottomBarTab constructor takes no position, so it is set here; BottomBarManager
        // uses it as the insert index.
        bottomBarTab.setPosition(urlModule.getBottomBarPosition());
        return bottomBarTab;
    }

    public String getTag() {
        return tag;
    }

    public Fragment getFragment(BaseActivity activity) {
        return createFragment(activity);
    }

    public AHBottomNavigationItem getNavigationItem(Context context) {
        // Built once using the title from the first context passed; later calls return the same
        // item, so drawable changes persist but the title is never recomputed.
        if (navigationItem == null) {
            navigationItem = new AHBottomNavigationItem(getTitle(context), drawableRes);
        }
        return navigationItem;
    }

    public abstract void onTabSelected();

    protected abstract Fragment createFragment(BaseActivity activity);

    public abstract String getTitle(Context context);

    public boolean hasToolbarTitle() {
        return true;
    }
}
