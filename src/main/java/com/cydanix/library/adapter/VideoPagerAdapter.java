/*
 * Builds one video list page per entry of a position-to-sort-type map for a view pager. getCount
 * is the map size, getItem creates a VideoListFragment for the wiki and the sort type at that
 * position, and getPageTitle turns the same sort type into a localized tab title. The map is
 * copied once in the constructor, so later changes to the caller's map do not change the pages.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.library.R;
import com.cydanix.library.ui.VideoListFragment;

import java.util.Map;

public class VideoPagerAdapter extends BaseFragmentPagerAdapter {

    private final Context context;
    private final WikiData wikiData;
    private final Map<Integer, VideoListRequest.SortType> sortOrder;

    public VideoPagerAdapter(FragmentManager fm, Context context, WikiData wikiData, Map<Integer, VideoListRequest.SortType> sortOrder) {
        super(fm);
        this.context = context;
        this.wikiData = wikiData;
        // Guava's copyOf throws on null keys or values. The pager asks for positions 0 to
        // getCount()-1, so the keys must be exactly those integers for get to find an entry.
        this.sortOrder = ImmutableMap.copyOf(sortOrder);
    }

    @Override
    public Fragment getItem(int position) {
        return VideoListFragment.newInstance(wikiData, sortOrder.get(position));
    }

    @Override
    public int getCount() {
        return sortOrder.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (sortOrder.get(position)) {
            case SORT_LATEST:
                return context.getString(R.string.title_latest);
            case SORT_POPULAR:
                return context.getString(R.string.title_popular);
            case SORT_TRENDING:
                return context.getString(R.string.title_trending);
            default:
                // Any sort type other than the three handled gets an empty tab title.
                return "";
        }
    }
}
