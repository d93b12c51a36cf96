/*
 * Plain home tab: it shows a new HomeFragment on each creation and reports home tab selection to
 * the tracker.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeFragment;

public final class HomeBottomBarTab extends BottomBarTab {
    /**
     * Same tag string as SocialHomeBottomBarTab, so both home variants are tagged "homeFragment".
     */
    private static final String HOME_FRAGMENT_TAG = "homeFragment";

    public HomeBottomBarTab() {
        super(HOME_FRAGMENT_TAG, R.drawable.ic_nav_home);
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        return HomeFragment.newInstance();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.navigation_tab_home);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.homeTab();
    }
}
