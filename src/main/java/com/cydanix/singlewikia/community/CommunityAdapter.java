/*
 * Supplies one pager page per hub in the CommunityHubs given to setData, and has no pages until
 * then. Each page is a CommunityHubFragment built from that hub's item list, with a blank header
 * item placed first. Page titles come from a fixed map of hub keys to string resources.
 */
package com.cydanix.singlewikia.community;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.model.CommunityItem;
import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.library.model.CommunityHubs;
import com.cydanix.singlewikia.R;

import java.util.List;
import java.util.Map;

public class CommunityAdapter extends BaseFragmentPagerAdapter {

    /**
     * Page titles resolve through this map, so getPageTitle needs every hub name from
     * CommunityHubs to be one of these seven keys.
     */
    private static final Map<String, Integer> HUBS = new ImmutableMap.Builder<String, Integer>()
            .put("gaming", R.string.hub_gaming)
            .put("tv", R.string.hub_tv)
            .put("movies", R.string.hub_movies)
            .put("books", R.string.hub_books)
            .put("comics", R.string.hub_comics)
            .put("music", R.string.hub_music)
            .put("lifestyle", R.string.hub_lifestyle)
            .build();

    /**
     * Blank placeholder inserted at index 0 of each hub list. CommunityHubAdapter draws position 0
     * as the header row from string resources, not from this item's name.
     */
    private static final CommunityItem COMMUNITY_ITEM_TITLE = new CommunityItem("", "", "", 0);

    private Resources resources;
    private CommunityHubs communityHubs;

    public CommunityAdapter(FragmentManager fm, Resources resources) {
        super(fm);
        this.resources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        String hubName = getHubName(position);
        List<CommunityItem> communityItems = communityHubs.getCommunityItems(hubName);
        communityItems.add(0, COMMUNITY_ITEM_TITLE);
        return CommunityHubFragment.newInstance(hubName, communityItems);
    }

    @Override
    public int getCount() {
        return communityHubs != null ? communityHubs.getCommunitiesSize() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String hubName = getHubName(position);
        return resources.getString(HUBS.get(hubName));
    }

    public void setData(CommunityHubs communityHubs) {
        this.communityHubs = communityHubs;
        // Notifying makes the pager call getCount again and rebuild its pages from the new hubs.
        notifyDataSetChanged();
    }

    public String getHubName(int position) {
        return communityHubs.getHubNameAtPosition(position);
    }

    public int getHubPosition(String hubName) {
        return communityHubs.getHubPosition(hubName);
    }
}
