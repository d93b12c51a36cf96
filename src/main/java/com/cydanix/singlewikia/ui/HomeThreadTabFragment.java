/*
 * Thread tab fragment for the home screen; it is created with a forum domain and site id, with the
 * other two arguments null, and it reports its floating action button as above the bottom bar.
 */
package com.cydanix.singlewikia.ui;

import com.cydanix.discussions.ui.tab.ThreadTabFragment;

import javax.annotation.Nonnull;

public class HomeThreadTabFragment extends ThreadTabFragment {

    public static HomeThreadTabFragment newInstance(@Nonnull String forumDomain, @Nonnull String siteId) {
        HomeThreadTabFragment fragment = new HomeThreadTabFragment();
        setArguments(forumDomain, siteId, null, null, fragment);
        return fragment;
    }

    @Override
    protected boolean isFloatingActionButtonAboveBottomBar() {
        return true;
    }
}
