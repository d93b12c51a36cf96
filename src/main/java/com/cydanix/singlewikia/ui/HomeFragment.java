/*
 * Hosts the wiki home screen as a vertical scroll view that stacks child fragments: curated
 * content, then either a discussions or a trending section, then videos. Across recreation it
 * saves the scroll position relative to the curated grid as a mode plus a value. It restores that
 * position only once onLoaded finds every loadable child loaded, because the grid's position is
 * not known before then. The restore is posted to the main-thread handler, and it is dropped by a
 * user touch or by view destruction.
 */
package com.cydanix.singlewikia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.ui.TrendingFragment;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment;

import java.util.List;

public class HomeFragment extends Fragment implements OnLoadedCallback {

    /**
     * Below this many children, areAllFragmentsLoaded reports false, so restoration waits until at
     * least three children are attached.
     */
    private static final int MINIMUM_FRAGMENT_COUNT = 3;
    private static final String STATE_SCROLL_MODE = "scroll_mode";
    private static final String STATE_SCROLL_Y = "scroll_y";
    /**
     * Sentinel for savedMode and savedPosition meaning there is nothing to restore.
     */
    private static final int NOT_SET = -1;
    /**
     * The three modes classify where the viewport sat relative to the curated grid;
     * getScrolledMode chooses among them.
     */
    private static final int MODE_BEFORE_GRID = 0;
    private static final int MODE_GRID = 1;
    private static final int MODE_AFTER_GRID = 2;

    private NestedScrollView wikiScroll;
    private Handler uiHandler;
    private WikiPreferences wikiPreferences;

    /**
     * Pending restoration read from the saved state in onCreate; cleared once the restore runs or
     * when the user touches the scroll view.
     */
    private int savedMode = NOT_SET;
    private int savedPosition = NOT_SET;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wikiPreferences = new WikiPreferences(getContext());
        // Bound to the main looper, so the restore runnable runs on the UI thread and can be
        // cancelled in onDestroyView.
        uiHandler = new Handler(Looper.getMainLooper());

        // A bundle without these keys yields NOT_SET, which leaves restoration off.
        if (savedInstanceState != null) {
            savedMode = savedInstanceState.getInt(STATE_SCROLL_MODE, NOT_SET);
            savedPosition = savedInstanceState.getInt(STATE_SCROLL_Y, NOT_SET);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wikiScroll = (NestedScrollView) view.findViewById(R.id.home_scroll_view);

        wikiScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent ev) {
                // Reads from a copy of the event, recycled below, so the event delivered to the
                // scroll view is left untouched.
                MotionEvent event = MotionEvent.obtain(ev);
                // a new touch drops any pending scroll restoration
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    savedMode = NOT_SET;
                    savedPosition = NOT_SET;
                }
                event.recycle();
                return false; // do not consume events
            }
        });

        // Children are added only on first creation; on recreation the child fragment manager
        // brings them back with their tags.
        if (savedInstanceState == null) {
            addFragments();
        }
    }

    /**
     * Discussions and trending share the tag TrendingFragment. When the discussions module is
     * enabled, its fragment takes that slot and the trending check after it adds nothing;
     * otherwise trending is added. Each tag check keeps an existing child from being added twice,
     * and children go into content_frame in call order.
     */
    private void addFragments() {
        if (getChildFragmentManager().findFragmentByTag(HomeCuratedFragment.TAG) == null) {
            addFragment(HomeCuratedFragment.newInstance(), HomeCuratedFragment.TAG);
        }
        if (getChildFragmentManager().findFragmentByTag("TrendingFragment") == null) {
            Fragment discussionsFragment = getHomeDiscussionsFragment();if (discussionsFragment != null) {
                addFragment(discussionsFragment, "TrendingFragment");
            }
        }
        if (getChildFragmentManager().findFragmentByTag("TrendingFragment") == null) {
            addFragment(getTrendingFragment(), "TrendingFragment");
        }
        if (getChildFragmentManager().findFragmentByTag("VideosFragment") == null) {
            addFragment(getVideosFragment(), "VideosFragment");
        }
    }

    @Override
    public void onDestroyView() {
        // Removes a pending restore runnable, which would otherwise call scrollTo on wikiScroll
        // after it is set to null here.
        uiHandler.removeCallbacksAndMessages(null);
        wikiScroll = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveScrolledState(outState);
    }

    /**
     * With no view, nothing is written, so onCreate later reads NOT_SET and skips restoration.
     */
    private void saveScrolledState(Bundle outState) {
        if (wikiScroll == null) {
            return;
        }

        final HomeCuratedFragment fragment = (HomeCuratedFragment) getChildFragmentManager()
                .findFragmentByTag(HomeCuratedFragment.TAG);
        final int gridTop = fragment.getGridStartY();
        final int gridHeight = fragment.getGridHeight();
        final int currentScrollY = wikiScroll.getScrollY();

        final int scrollMode = getScrolledMode(currentScrollY, gridTop, gridHeight);
        // Example with a scroll offset of 100: gridTop 400, gridHeight 1000 and scrollY 1800 is
        // above 1300, so the mode is after-grid, and 1800 - 1400 = 400 is stored as the distance
        // past the grid end.
        final int scrollY = getScrollY(scrollMode, currentScrollY, gridTop, gridHeight);

        outState.putInt(STATE_SCROLL_MODE, scrollMode);
        outState.putInt(STATE_SCROLL_Y, scrollY);
    }

    /**
     * Called by children as they load; only when the check passes is the saved position restored.
     */
    @Override
    public void onLoaded(Fragment fragment) {
        if (areAllFragmentsLoaded()) {
            restoreScrollPosition();
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, fragment, tag)
                .commit();
    }

    /**
     * Returns null when the discussions module is disabled, and addFragments then falls back to
     * trending. The forum payload is picked by the language code of the configured wiki.
     */
    @Nullable
    private Fragment getHomeDiscussionsFragment() {
        final ConfigHelper configHelper = new ConfigHelper(getContext());
        if (!configHelper.isDiscussionsModuleEnabled()) {
            return null;
        }
        final DiscussionsModule discussions = configHelper.getDiscussionsModule();
        final WikiData wikiData = configHelper.getWikiData();
        final WikiConfigurationResponse.ForumPayload forumPayload = discussions.getForumPayloadForLanguageCode(wikiData.getLangCode());

        return HomeDiscussionsFragment.newInstance(
                wikiData,
                forumPayload.getDomain(),
                forumPayload.getSiteId()
        );
    }

    private Fragment getTrendingFragment() {
        return TrendingFragment.newInstance(wikiPreferences.getWikiData());
    }

    private Fragment getVideosFragment() {
        return VideosFragment.newInstance(wikiPreferences.getWikiData());
    }

    /**
     * A margin of one offset is applied on each side of the grid. With offset 100, gridTop 400 and
     * gridHeight 1000: 450 is below 500, so before-grid; 800 is grid; 1350 is above 1300, so
     * after-grid.
     */
    private int getScrolledMode(int currentScrolledPx, int gridTop, int gridHeight) {
        if (currentScrolledPx < gridTop + getScrollOffset()) {
            return MODE_BEFORE_GRID;
        } else if (currentScrolledPx > gridTop + gridHeight - getScrollOffset()) {
            return MODE_AFTER_GRID;
        } else {
            return MODE_GRID;
        }
    }

    /**
     * One curated item's base width in pixels, truncated to int.
     */
    private int getScrollOffset() {
        return (int) getResources().getDimension(R.dimen.item_curated_content_base_width);
    }

    private void restoreScrollPosition() {
        // Both values must be set; after a touch or a completed restore there is nothing to do.
        boolean shouldRestore = savedMode != NOT_SET && savedPosition != NOT_SET;
        if (shouldRestore) {
            // Runs on a later main-thread message rather than inline, and onDestroyView removes it
            // if the view goes first.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    final int scrollY = getRestoredScrollY(savedMode, savedPosition);
                    wikiScroll.scrollTo(0, scrollY);
                    // Cleared so that later onLoaded calls do not scroll again.
                    savedMode = NOT_SET;
                    savedPosition = NOT_SET;
                }
            });
        }
    }

    /**
     * After-grid values were stored relative to the grid end, so the grid's current start and
     * height are added back. Stored 400 with start 400 and height 1200 gives 2000, which keeps the
     * same distance past the grid even if its height changed. Other modes return the value
     * unchanged, and so does after-grid when the curated fragment is absent.
     */
    private int getRestoredScrollY(int mode, int position) {
        if (mode == MODE_AFTER_GRID) {
            HomeCuratedFragment fragment = (HomeCuratedFragment) getChildFragmentManager()
                    .findFragmentByTag(HomeCuratedFragment.TAG);
            if (fragment != null) {
                return position + fragment.getGridStartY() + fragment.getGridHeight();
            }
        } 
        return position;
    }

    /**
     * Children that do not implement Loadable count as loaded.
     */
    private boolean areAllFragmentsLoaded() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() < MINIMUM_FRAGMENT_COUNT) {
            return false;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof Loadable && !((Loadable) fragment).isLoaded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Before-grid keeps the absolute scroll and after-grid keeps the distance past the grid end.
     * Grid mode stores gridTop, so restoration lands at the top of the grid rather than the exact
     * spot.
     */
    private int getScrollY(int scrollMode, int currentScrollY, int gridTop, int gridHeight) {
        switch (scrollMode) {
            case MODE_AFTER_GRID:
                return currentScrollY - (gridTop + gridHeight);
            case MODE_BEFORE_GRID:
                return currentScrollY;
            default:
                return gridTop;
        }
    }
}
