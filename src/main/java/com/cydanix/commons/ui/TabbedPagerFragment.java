/*
 * Builds a tabbed ViewPager fragment whose TabLayout is made in code and placed in the host
 * activity's app bar, not in its own layout. onViewCreated sets the adapter, attaches the tabs and
 * hooks reselection; onActivityCreated then starts listening for page changes. Each later page
 * change saves its position in SharedPreferences under the subclass's class name and may expand
 * the host's app bar. onDestroyView removes both listeners and takes the TabLayout back out of the
 * app bar, so a recreated view does not add a second tab row.
 */
package com.cydanix.commons.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.R;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;

/**
 * A view pager with tabs. The tabs are put into the activity's app bar (R.id.app_bar_layout) when it has one.
 * The selected page is remembered per screen class; reselecting a tab resets its page (OnResetUiStateListener);
 * selecting a page whose content is not shown (FragmentInTabbedPagerCallback) expands the app bar.
 */
public abstract class TabbedPagerFragment<A extends BaseFragmentPagerAdapter> extends Fragment {

    /**
     * One preferences file shared by all subclasses; their entries are told apart by class name.
     */
    private static final String PREFERENCES = "tabbed_pager";

    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected A mAdapter;

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onPagerTabSelected(position);
        }
    };

    /**
     * Only reselection acts: tapping the current tab asks its live page, when it implements
     * OnResetUiStateListener, to reset.
     */
    private final TabLayout.OnTabSelectedListener tabReselectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Fragment fragment = getFragment(tab.getPosition());
            if (fragment instanceof OnResetUiStateListener) {
                ((OnResetUiStateListener) fragment).onResetUi();
            }
        }
    };

    /**
     * For pages that report whether they show content or a spinner; when a selected page returns
     * false, onPagerTabSelected expands the host's app bar.
     */
    public interface FragmentInTabbedPagerCallback {

        boolean isDisplayingContentOrSpinner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(getViewPagerId());
        mAdapter = getPagerAdapter();
        viewPager.setAdapter(mAdapter);

        // Without an app bar in the activity the TabLayout is still made but never attached to any
        // parent, so no tabs appear.
        tabLayout = new TabLayout(getContext());
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            appBarLayout.addView(tabLayout, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tabLayout.addOnTabSelectedListener(tabReselectedListener);
        if (alwaysDisplayTabLayout()) {
            setTabWithViewPager();
        } else {
            setTabLayoutVisibility(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // after the subclass opened its first page in onViewCreated: only later page changes are dispatched
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroyView() {
        // The TabLayout's parent is the activity's app bar, which outlives this view, so it is
        // detached here along with both listeners.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        tabLayout.removeOnTabSelectedListener(tabReselectedListener);
        if (tabLayout.getParent() != null) {
            ((ViewGroup) tabLayout.getParent()).removeView(tabLayout);
        }
        super.onDestroyView();
    }

    /**
     * Injection hook, called in onCreate.
     */
    protected void onCreateComponent() {
    }

    public WikiData getWikiData() {
        return (WikiData) getArguments().getSerializable("wikiData");
    }

    protected void setTabWithViewPager() {
        tabLayout.setupWithViewPager(viewPager);
        // Removing before adding keeps the reselect listener registered exactly once however often
        // this runs.
        tabLayout.removeOnTabSelectedListener(tabReselectedListener);
        tabLayout.addOnTabSelectedListener(tabReselectedListener);
    }

    protected void setTabLayoutVisibility(boolean visible) {
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected boolean alwaysDisplayTabLayout() {
        return true;
    }

    protected void onPagerTabSelected(int position) {
        // Example: selecting page 2 in a subclass named Foo stores 2 under Foo's full class name,
        // which openLastSelectedPage reads back.
        getPreferences().edit().putInt(getClass().getName(), position).apply();
        Fragment fragment = getFragment(position);
        if (fragment instanceof FragmentInTabbedPagerCallback
                && !((FragmentInTabbedPagerCallback) fragment).isDisplayingContentOrSpinner()
                && getActivity() instanceof AppBarLayoutCallback) {
            ((AppBarLayoutCallback) getActivity()).expandAppBarLayout();
        }
    }

    protected boolean hasSavedSelectedPage() {
        // True once any page change was saved for this subclass, even if that page no longer
        // exists.
        return getPreferences().contains(getClass().getName());
    }

    /**
     * Shows the page selected last time on this screen; false when there is none to show.
     */
    protected boolean openLastSelectedPage() {
        int position = getPreferences().getInt(getClass().getName(), -1);
        // -1 means nothing saved; a saved position past the current page count, such as 4 when
        // only 3 pages exist, is ignored.
        if (position < 0 || position >= mAdapter.getCount()) {
            return false;
        }
        setCurrentPage(position);
        return true;
    }

    protected void setCurrentPage(int position) {
        setCurrentPage(position, false);
    }

    protected void setCurrentPage(int position, boolean animated) {
        // animated is false by default, so the pager jumps straight to the page.
        viewPager.setCurrentItem(position, animated);
    }

    protected Fragment getFragment(int position) {
        // Null when the pager holds no live fragment at that position, which is why callers test
        // with instanceof.
        return mAdapter.getFragment(position);
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    protected abstract A getPagerAdapter();

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getViewPagerId();
}
