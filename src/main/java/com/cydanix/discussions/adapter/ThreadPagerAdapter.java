/*
 * Feeds a ViewPager with two fixed tabs, all threads and followed threads, and builds each page's
 * fragment and title from the tab's position in TAB_TYPES. Only the all-threads fragment receives
 * the current sort type. refreshSortType stores a new sort type and calls notifyDataSetChanged.
 * getItemPosition then reports the all-threads fragment as gone, so the pager asks getItem for a
 * fresh one, while the following tab is kept.
 */
package com.cydanix.discussions.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.discussions.R;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment;

import java.util.List;
import java.util.Map;

public class ThreadPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Tab order: position 0 is ALL and position 1 is FOLLOWING; getCount, getTabType and
     * getFragmentPosition all read this list.
     */
    private static final List<ThreadListType> TAB_TYPES = ImmutableList.of(ThreadListType.ALL, ThreadListType.FOLLOWING);

    private final String discussionDomain;
    private final String siteId;
    private final Map<ThreadListType, String> pageTitles;
    private ThreadListRequest.SortType sortType = ThreadListRequest.SortType.CREATION_DATE;

    public ThreadPagerAdapter(FragmentManager fragmentManager,
                              Resources resources,
                              String discussionDomain,
                              String siteId,
                              ThreadListRequest.SortType sortType) {
        super(fragmentManager);
        this.discussionDomain = discussionDomain;
        this.siteId = siteId;
        this.sortType = sortType;
        pageTitles = ImmutableMap.of(
                ThreadListType.ALL, resources.getString(R.string.title_all),
                ThreadListType.FOLLOWING, resources.getString(R.string.title_following)
        );
    }

    public int getFragmentPosition(ThreadListType type) {
        // Returns -1 when the type is not in TAB_TYPES, for example null.
        return TAB_TYPES.indexOf(type);
    }

    @Override
    public Fragment getItem(int position) {
        ThreadListType tabType = getTabType(position);
        Fragment fragment;
        if (tabType == ThreadListType.ALL) {
            fragment = ThreadListFragment.newInstance(discussionDomain, siteId, sortType);
        } else if (tabType == ThreadListType.FOLLOWING) {
            fragment = FollowingThreadListFragment.newInstance(discussionDomain, siteId);
        } else {
            throw new IllegalArgumentException("Unsupported thread type");
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        if (getTabType(position) == ThreadListType.ALL) {
            // The all-threads page's id follows the sort type, so each sort order gets its own id,
            // while the following page uses its position, 1.
            return sortType.getValue().hashCode();
        } else {
            return position;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof ThreadListFragment) {
            // Reporting POSITION_NONE for every ThreadListFragment makes the pager drop and
            // rebuild it on each notifyDataSetChanged, which picks up the new sort type.
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public int getCount() {
        return TAB_TYPES.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(getTabType(position));
    }

    public void refreshSortType(ThreadListRequest.SortType recentlyChanged) {
        sortType = recentlyChanged;
        notifyDataSetChanged();
    }

    public ThreadListRequest.SortType getSortType() {
        return sortType;
    }

    public ThreadListType getTabType(int position) {
        // Positions outside 0 and 1 throw IndexOutOfBoundsException from the list.
        return TAB_TYPES.get(position);
    }

    public enum ThreadListType {
        ALL("all"), FOLLOWING("following");

        private String type;

        ThreadListType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
