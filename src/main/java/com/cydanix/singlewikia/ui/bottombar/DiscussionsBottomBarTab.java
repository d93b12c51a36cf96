/*
 * Bottom tab for discussions: it opens a thread fragment for the forum payload that matches the
 * current wiki's language code.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.ui.HomeThreadTabFragment;

public final class DiscussionsBottomBarTab extends BottomBarTab {
    public DiscussionsBottomBarTab() {
        super("ThreadTabFragment", R.drawable.ic_nav_discussion);
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        // A new ConfigHelper is built from the activity on each fragment creation.
        ConfigHelper configHelper = new ConfigHelper(activity);
        WikiConfigurationResponse.ForumPayload forumPayload = configHelper.getDiscussionsModule()
                .getForumPayloadForLanguageCode(configHelper.getWikiData().getLangCode());
        // Enabling the discussions module, which is the condition BottomBarManager checks, does
        // not guarantee a payload for this language; without one this throws
        // IllegalStateException.
        if (forumPayload == null) {
            throw new IllegalStateException("Discussions aren't enabled for the current language");
        }

        return HomeThreadTabFragment.newInstance(forumPayload.getDomain(), forumPayload.getSiteId());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.navigation_tab_discussions);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.discussionsTab();
    }
}
