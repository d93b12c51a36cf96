/*
 * Lists the videos of one wiki in a vertical recycler, ordered by a sort type given at creation,
 * and plays the video that is tapped. On resume with an empty adapter it fetches up to
 * VIDEOS_LIMIT videos on a background executor and drops those with no embed URL or timestamp.
 * Back on the UI thread it fills the adapter or switches the ViewAnimator to its empty or error
 * child. The list and sort type are saved and then restored in onViewCreated, which refills the
 * adapter before onResume checks it. The GDPR provider used for playback is injected through a
 * subcomponent taken from the application.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.api.model.Video;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.api.response.VideoResponse;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.recycler.decorator.MaxLengthDividerItemDecoration;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.video.VideoHandler;
import com.cydanix.commons.view.MaxWidthItemDecoration;
import com.cydanix.library.GdprInfoProvider;
import com.cydanix.library.R;
import com.cydanix.library.adapter.VideoListAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.di.VideoListFragmentComponent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VideoListFragment extends VerticalRecyclerFragment<VideoListAdapter>
        implements TabbedPagerFragment.FragmentInTabbedPagerCallback, OnResetUiStateListener {

    private static final String KEY_SORT_TYPE = "type";
    private static final String KEY_LIST = "videoList";
    private static final int VIDEOS_LIMIT = 20;

    /**
     * Child indices of va_video_list; the content and spinner children are treated as one group by
     * isContentOrSpinner.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_SPINNER = 1;
    private static final int VIEW_ERROR = 2;
    private static final int VIEW_EMPTY = 3;

    @Inject
    GdprInfoProvider gdprInfoProvider;

    private ViewAnimator viewAnimator;
    /**
     * Null until the arguments or saved state fill it; read through getSortType.
     */
    private VideoListRequest.SortType sortType;

    public static VideoListFragment newInstance(WikiData wikiData, VideoListRequest.SortType sortType) {
        Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        args.putSerializable(KEY_SORT_TYPE, sortType);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A restored non-empty list has already filled the adapter, so no request runs; a restored
        // empty list shows the empty child yet leaves the adapter empty, so the request runs
        // again.
        if (mAdapter.isEmpty()) {
            loadVideoList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.video_list_recycler_view;
    }

    @Override
    protected VideoListAdapter getAdapter() {
        return new VideoListAdapter(getActivity(), getScreenWidth());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int maxContentWidth = getResources().getDimensionPixelSize(R.dimen.window_max_width);
        mRecyclerView.addItemDecoration(new MaxWidthItemDecoration(maxContentWidth));
        // 1 = vertical orientation
        mRecyclerView.addItemDecoration(
                new MaxLengthDividerItemDecoration(getContext(), 1, maxContentWidth));

        viewAnimator = (ViewAnimator) view.findViewById(R.id.va_video_list);
        View noNetwork = view.findViewById(R.id.no_network);
        noNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoList();
            }
        });
        // Runs before onResume, so restored videos are in the adapter by the time it checks for an
        // empty list.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onCreateComponent() {
        // The application context must implement SubcomponentBuilders, otherwise this cast throws
        // ClassCastException.
        SubcomponentBuilders component = (SubcomponentBuilders) getContext().getApplicationContext();

        ((VideoListFragmentComponent.Builder) component
                .getFragmentComponentBuilder(VideoListFragment.class))
                .module(new VideoListFragmentComponent.VideoListFragmentModule(this)).build()
                .injectMembers(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole adapter list is stored, even when empty; restoreState only skips a null list.
        outState.putSerializable(KEY_LIST, mAdapter.getItems());
        outState.putSerializable(KEY_SORT_TYPE, sortType);
    }

    @Override
    protected void onItemClick(View view, int position) {
        Video videoMetaData = mAdapter.getItem(position);
        TrackerUtil.videoItemTapped(position);
        VideoHandler.play(getActivity(), videoMetaData, gdprInfoProvider.isUserOptIn());
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private void loadVideoList() {
        showView(VIEW_SPINNER);
        Task.call(new VideoListRequest(getWikiData().getDomain(), getSortType())
                .limit(VIDEOS_LIMIT).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<VideoResponse, Void>() {
                    @Override
                    public Void then(Task<VideoResponse> task) throws Exception {
                        // The result is only read when BoltsUtils reports the task finished and
                        // the response reports success; anything else shows the error child.
                        if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                            VideoResponse trendingVideosResponse = task.getResult();
                            List<Video> videoList = getFilteredVideos(trendingVideosResponse.getItems());
                            showContent(videoList);
                        } else {
                            showView(VIEW_ERROR);
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private List<Video> getFilteredVideos(List<Video> rawVideoList) {
        List<Video> validVideos = new ArrayList<>();
        for (Video videoMetaData : rawVideoList) {
            if (isValidVideo(videoMetaData)) {
                validVideos.add(videoMetaData);
            }
        }
        return validVideos;
    }

    /**
     * Both the embed URL and the timestamp must be non-null and non-empty; a video missing either
     * is dropped before display.
     */
    private boolean isValidVideo(Video videoMetaData) {
        return !Strings.isNullOrEmpty(videoMetaData.getEmbedUrl())
                && !Strings.isNullOrEmpty(videoMetaData.getTimestamp());
    }

    private void showContent(List<Video> videoList) {
        if (videoList.isEmpty()) {
            showView(VIEW_EMPTY);
        } else {
            // Items are appended, not replaced; loading only starts while the adapter is empty.
            mAdapter.addAllItems(videoList);
            showView(VIEW_CONTENT);
        }
    }

    protected void showView(int viewIndex) {
        // Passes the activity as an AppBarLayoutCallback, so the host activity must implement it;
        // it also passes whether the target is content or the spinner, and whether this tab is
        // visible to the user.
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, (AppBarLayoutCallback) getActivity(), viewIndex,
                isContentOrSpinner(viewIndex), getUserVisibleHint());
    }

    @Override
    public boolean isDisplayingContentOrSpinner() {
        return isContentOrSpinner(viewAnimator.getDisplayedChild());
    }

    private boolean isContentOrSpinner(int index) {
        return index == VIEW_CONTENT || index == VIEW_SPINNER;
    }

    private VideoListRequest.SortType getSortType() {
        // Falls back to the creation arguments only while no value has been restored or read.
        if (sortType == null) {
            sortType = (VideoListRequest.SortType)
                    getArguments().getSerializable(KEY_SORT_TYPE);
        }
        return sortType;
    }

    private void restoreState(Bundle savedInstanceState) {
        ArrayList<Video> videoList = (ArrayList<Video>) savedInstanceState.getSerializable(KEY_LIST);
        if (videoList != null) {
            showContent(videoList);
        }
        // The sort type saved in state overrides the one from the arguments; a saved null makes
        // getSortType read the arguments again.
        sortType = (VideoListRequest.SortType)
                savedInstanceState.getSerializable(KEY_SORT_TYPE);
    }

    @Override
    public void onResetUi() {
        // Scrolls only when there are items; an empty list is left as it is.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
