/*
 * Defines the bottom-bar tab for the wiki's articles module. It registers under
 * WikiModuleFragment's tag with an articles icon, builds its fragment from the hosting activity's
 * wiki data, and reports each selection to the tracker.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.WikiModuleFragment;

public final class WikiBottomBarTab extends BottomBarTab {

    public WikiBottomBarTab() {
        super(WikiModuleFragment.TAG, R.drawable.ic_articles_24x);
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        return WikiModuleFragment.newInstance(activity.getWikiData());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.navigation_tab_articles);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.wikiTab();
    }
}
