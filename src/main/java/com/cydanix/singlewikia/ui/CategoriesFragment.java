/*
 * Hosts a trending list and a curated content list as child fragments inside one scroll view, and
 * keeps the scroll offset across state restores. The offset is saved in onSaveInstanceState and
 * read back in onCreate. It is applied only after onLoaded finds every loadable child loaded, so
 * it is not lost while the content is still too short. Child fragments are added only on a fresh
 * creation and are found by tag otherwise. A main-thread handler defers the scroll, and its
 * pending messages are cleared when the view is destroyed.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.ui.TrendingFragment;
import com.cydanix.singlewikia.R;

import java.util.List;

/**
 * A fragment for displaying wiki categories. Uses a {@link NestedScrollView}
 * that holds a {@link TrendingFragment} and a
 * {@link WikiCuratedContentFragment}.
 */
public class CategoriesFragment extends BaseWikiDataFragment implements TabbedPagerFragment.FragmentInTabbedPagerCallback, OnResetUiStateListener, OnLoadedCallback {
    private static final String KEY_SCROLL_Y = "scrollY";
    /**
     * Matches the two children added by addFragments; until both are present the scroll position
     * is not restored.
     */
    private static final int MINIMUM_FRAGMENT_COUNT = 2;
    /**
     * Stays 0 on a fresh creation, so restoring then scrolls to the top.
     */
    private int scrollY;
    /**
     * Bound to the main looper so the deferred scroll touches the view on the UI thread whichever
     * thread posts it.
     */
    private Handler uiHandler;
    private NestedScrollView scrollView;

    /**
     * The WikiData is stored under "wikiData", presumably read back by getWikiData in the base
     * class; a null argument fails immediately via checkNotNull.
     */
    public static CategoriesFragment newInstance(@NonNull WikiData wikiData) {
        Preconditions.checkNotNull(wikiData);
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("wikiData", wikiData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so onDestroyView can always clear it.
        uiHandler = new Handler(Looper.getMainLooper());
        if (savedInstanceState != null) {
            scrollY = savedInstanceState.getInt(KEY_SCROLL_Y);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wiki_categories, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (NestedScrollView) view.findViewById(R.id.wiki_scroll_view);
        // After a restore the child fragment manager recreates the children itself, so adding them
        // again would duplicate them.
        if (savedInstanceState == null) {
            addFragments();
        }
    }

    private void addFragments() {
        // The tag lookups also guard against adding a second copy if a child with that tag already
        // exists.
        if (getChildFragmentManager().findFragmentByTag("TrendingFragment") == null) {
            addFragment(TrendingFragment.newInstance(getWikiData()), "TrendingFragment");
        }
        if (getChildFragmentManager().findFragmentByTag(WikiCuratedContentFragment.TAG) == null) {
            addFragment(WikiCuratedContentFragment.newInstance(getWikiData()), WikiCuratedContentFragment.TAG);
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction().add(R.id.content_frame, fragment, tag).commit();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending restoreScrollPosition runnable; without this it could run after
        // scrollView is nulled and throw.
        uiHandler.removeCallbacksAndMessages(null);
        scrollView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // scrollView is null once the view is destroyed, so no offset is written then and a later
        // restore falls back to 0.
        if (scrollView != null) {
            outState.putInt(KEY_SCROLL_Y, scrollView.getScrollY());
        }
    }

    @Override
    public boolean isDisplayingContentOrSpinner() {
        return true;
    }

    /**
     * Called for each loaded child; only the call that completes the set triggers the scroll.
     */
    @Override
    public void onLoaded(Fragment fragment) {
        if (areAllFragmentsLoaded()) {
            restoreScrollPosition();
        }
    }

    private boolean areAllFragmentsLoaded() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        // Example: when only TrendingFragment has been added, the size is 1 and restoring waits.
        if (fragments.size() < MINIMUM_FRAGMENT_COUNT) {
            return false;
        }

        for (Fragment childFragment : fragments) {
            // Children that are not Loadable do not hold up the restore.
            if (childFragment instanceof Loadable && !((Loadable) childFragment).isLoaded()) {
                return false;
            }
        }

        return true;
    }

    private void restoreScrollPosition() {
        // Posting defers the scroll to a later main-thread message instead of running it inside
        // the onLoaded callback.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollY);
            }
        });
    }

    @Override
    public void onResetUi() {
        // Assumes the view exists; it dereferences scrollView without a null check.
        scrollView.smoothScrollTo(0, 0);
    }
}
