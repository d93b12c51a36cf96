/*
 * Shows community apps as a tabbed pager of hubs, and switches a ViewAnimator between progress,
 * pager, error and no-connection views. loadData shows cached hubs at once. With no cache it runs
 * CommunityTask on a background executor when a network is connected, and otherwise shows the
 * no-connection view. The result comes back on the UI thread, is cached, handed to
 * CommunityAdapter and kept across recreation through the saved state. The retry and no-network
 * views both call loadData again.
 */
package com.cydanix.singlewikia.community;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.model.CommunityHubs;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;

public class CommunityFragment extends TabbedPagerFragment<CommunityAdapter> {

    public static final String TAG = "CommunityFragment";

    private static final String KEY_FILTER_LANG_CODE = "langCode";
    private static final String KEY_COMMUNITY_HUBS = "community_hubs";

    /**
     * These indices go straight to ViewAnimator.setDisplayedChild, so they must match the order of
     * the animator's children in the fragment_community layout.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_VIEW_PAGER = 1;
    private static final int VIEW_ERROR = 2;
    private static final int VIEW_NO_CONNECTION = 3;

    /**
     * Name of this app's own hub, read from a string resource; the pager opens on it when no
     * earlier page is restored.
     */
    private String appHubName;
    private String filterLangCode;

    private ViewAnimator mViewAnimator;
    /**
     * Cached result of the last successful load; while it is non-null, loadData never starts a new
     * request.
     */
    private CommunityHubs mCommunityHubs;

    public static CommunityFragment newInstance(String langCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILTER_LANG_CODE, langCode);

        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator_community);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        appHubName = getString(R.string.hub);
        filterLangCode = getArguments().getString(KEY_FILTER_LANG_CODE);

        view.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // onSaveInstanceState put these hubs in the bundle, so a recreated view shows content
        // without a network call.
        if (savedInstanceState != null) {
            mCommunityHubs = (CommunityHubs) savedInstanceState.getSerializable(KEY_COMMUNITY_HUBS);
        }
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a load finishing after the view is gone finds null and leaves the
        // detached animator alone.
        mViewAnimator = null;
        super.onDestroyView();
    }

    @Override
    protected void onPagerTabSelected(int position) {
        super.onPagerTabSelected(position);
        TrackerUtil.openedCommunityHub(mAdapter.getHubName(position));
    }

    @Override
    protected CommunityAdapter getPagerAdapter() {
        return new CommunityAdapter(getChildFragmentManager(), getResources());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_COMMUNITY_HUBS, mCommunityHubs);
    }

    private void loadData() {
        if (mCommunityHubs != null) {
            showContent();
        } else if (NetworkUtils.isNetworkConnected(getActivity())) {
            startLoadingData();
        } else {
            showNoConnectionError();
        }
    }

    private void showNoConnectionError() {
        showView(VIEW_NO_CONNECTION);
    }

    private void startLoadingData() {
        showProgress();
        Task.call(new CommunityTask(getActivity(), filterLangCode), Task.BACKGROUND_EXECUTOR)
            .continueWith(new Continuation<CommunityHubs, Void>() {
                @Override
                public Void then(Task<CommunityHubs> task) throws Exception {
                    // Drops the result when onDestroyView has run while the task was in the
                    // background.
                    if (mViewAnimator == null) {
                        return null;
                    }
                    // Only a task that BoltsUtils.isFinished accepts delivers hubs; any other
                    // outcome shows the error view, whose retry button calls loadData again.
                    if (BoltsUtils.isFinished(task)) {
                        onSuccess(task.getResult());
                    } else {
                        showError();
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
    }

    private void onSuccess(CommunityHubs communityHubs) {
        mCommunityHubs = communityHubs;
        showContent();
    }

    private void showProgress() {
        showView(VIEW_PROGRESS);
    }

    private void showContent() {
        mAdapter.setData(mCommunityHubs);
        setTabWithViewPager();

        // The page the user last selected takes priority. The app's own hub is only a fallback,
        // and is skipped when getHubPosition returns -1.
        if (!openLastSelectedPage()) {
            int hubPosition = mAdapter.getHubPosition(appHubName);
            if (hubPosition != -1) {
                setCurrentPage(hubPosition);
            }
        }

        showView(VIEW_VIEW_PAGER);
    }

    private void showError() {
        showView(VIEW_ERROR);
    }

    private void showView(int viewId) {
        mViewAnimator.setDisplayedChild(viewId);
        // Tabs are visible only together with the pager; the progress, error and no-connection
        // views hide them.
        setTabLayoutVisibility(viewId == VIEW_VIEW_PAGER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager_community;
    }

    @Override
    protected boolean alwaysDisplayTabLayout() {
        return false;
    }
}
