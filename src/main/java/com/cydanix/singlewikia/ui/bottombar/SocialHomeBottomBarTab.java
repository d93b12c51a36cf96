/*
 * Home tab for wikis with a social feed: it builds a HomeSocialFeedFragment from the feed id and
 * the current wiki's domain. Its tag, icon, title and tracking call are the same as
 * HomeBottomBarTab's, so the tag alone does not tell the two variants apart.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.social.HomeSocialFeedFragment;

public final class SocialHomeBottomBarTab extends BottomBarTab {
    private static final String HOME_FRAGMENT_TAG = "homeFragment";

    private final String socialFeedId;

    public SocialHomeBottomBarTab(String socialFeedId) {
        super(HOME_FRAGMENT_TAG, R.drawable.ic_nav_home);
        this.socialFeedId = socialFeedId;
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        // The wiki is read through a new ConfigHelper built from the activity each time a fragment
        // is created.
        WikiData wikiData = new ConfigHelper(activity).getWikiData();

        return HomeSocialFeedFragment.newInstance(socialFeedId, wikiData.getDomain());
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
