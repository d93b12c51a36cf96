/*
 * Bottom tab for videos: it uses VideoPagerFragment's TAG as its tag, builds a new video pager for
 * the activity's current wiki on every creation, and reports selection to the tracker.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.VideoPagerFragment;
import com.cydanix.singlewikia.R;

public final class VideosBottomBarTab extends BottomBarTab {
    public VideosBottomBarTab() {
        super(VideoPagerFragment.TAG, R.drawable.ic_video_24x);
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        return VideoPagerFragment.newInstance(activity.getWikiData());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.navigation_tab_videos);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.videosTab();
    }
}
