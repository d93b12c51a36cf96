/*
 * Shows up to ten trending videos of a wiki as a horizontal row inside a parent fragment,
 * switching a ViewAnimator between loading, no-network and list children. Videos are fetched with
 * VideoListRequest on the io scheduler and delivered on the main thread; a non-empty list is saved
 * in the instance state, so a recreated fragment shows it without fetching again. Once content is
 * shown or the section is hidden, the fragment marks itself loaded and tells its parent, which
 * must implement OnLoadedCallback. Failed loads hide the whole section, except when offline, where
 * the no-network view retries on tap.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.model.Video;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.api.response.VideoResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.HorizontalRecyclerFragment;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.video.VideoHandler;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.adapter.VideoAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideosFragment extends HorizontalRecyclerFragment<VideoAdapter> implements Loadable {

    public static final String TAG = VideosFragment.class.getSimpleName();

    /**
     * Written to the saved state only when the list is not empty.
     */
    private static final String KEY_VIDEOS = "videos";

    private static final int VIDEOS_LIMIT = 10;
    /**
     * Child indices of section_animator, matching the order of its children in the layout.
     */
    private static final int VA_LOADING = 0;
    private static final int VA_NO_NETWORK = 1;
    private static final int VA_LIST = 2;

    /**
     * An empty list at onActivityCreated triggers a request; a restored list skips it.
     */
    private List<Video> videos = new ArrayList<>();
    private Subscription requestSubscription;

    private ViewAnimator videosFragmentAnimator;

    private OnLoadedCallback onLoadedCallback;
    private boolean isLoaded = false;

    public static Fragment newInstance(WikiData wikiData) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        // A null wikiData throws NullPointerException here instead of later.
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videosFragmentAnimator = (ViewAnimator) view.findViewById(R.id.section_animator);
        ((TextView) view.findViewById(R.id.section_title)).setText(getString(R.string.videos_header));

        LinearLayout noNetworkView = (LinearLayout) view.findViewById(R.id.no_network);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Restoring here happens before onActivityCreated, which then sees a non-empty list and
        // shows it directly.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEOS)) {
            videos = (ArrayList<Video>) savedInstanceState.getSerializable(KEY_VIDEOS);
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the animator is nulled keeps a pending response from reaching
        // showContent or showError without a view.
        unsubscribe();
        videosFragmentAnimator = null;
        super.onDestroyView();
    }

    public void unsubscribe() {
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the parent fragment does not implement OnLoadedCallback;
        // with no parent the callback is null, which onFragmentLoaded tolerates.
        onLoadedCallback = (OnLoadedCallback) this.getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onLoadedCallback = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (videos.isEmpty()) {
            loadData();
        } else {
            showContent();
            onFragmentLoaded(onLoadedCallback);
        }
    }

    @Override
    protected VideoAdapter getAdapter() {
        return new VideoAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Video rows index the videos list with the adapter position; any other row type opens the
        // full videos screen.
        if (mAdapter.getItemViewType(position) == VideoAdapter.VIEW_TYPE_VIDEO) {
            Video video = videos.get(position);
            TrackerUtil.wikiVideosTapped(getWikiData().getDomain(), video.getTitle(), position);
            // Personalized ads are allowed only when the GDPR manager reports the user opted in.
            boolean personalizedAdsAllowed = SingleWikiaApplication.get(getActivity()).appComponent().gdprManager().isUserOptIn();
            VideoHandler.play(getActivity(), video, personalizedAdsAllowed);
        } else {
            startActivity(HomeWikiActivity.getVideosIntent(getContext(), getWikiData()));
        }
    }

    private void loadData() {
        // Skips the request once detached; otherwise any earlier request is cancelled so only one
        // response can update the views.
        if (isAdded()) {
            unsubscribe();
            showView(VA_LOADING);

            requestSubscription = new VideoListRequest(getWikiData().getDomain(), VideoListRequest.SortType.SORT_TRENDING)
                    .limit(VIDEOS_LIMIT)
                    .callObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, VideoResponse>() {
                        @Override
                        public VideoResponse call(Throwable throwable) {
                            return null;
                        }
                    })
                    .subscribe(new BaseSubscriber<VideoResponse>() {
                        @Override
                        public void onNext(VideoResponse videoResponse) {
                            if (videoResponse == null) {
                                showError();
                            } else {
                                // Copying into an ArrayList keeps the cast in onSaveInstanceState
                                // valid.
                                videos = new ArrayList<>(videoResponse.getItems());

                                showContent();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            videosFragmentAnimator.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void showError() {
        // Offline: show the retry view. Online failure: hide the section, with no retry offered.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showView(VA_NO_NETWORK);
        } else {
            videosFragmentAnimator.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        // An empty result hides the section, yet the fragment still reports itself loaded.
        if (videos.isEmpty()) {
            videosFragmentAnimator.setVisibility(View.GONE);
        } else {
            mAdapter.replaceItems(videos);
            showView(VA_LIST);
        }

        onFragmentLoaded(onLoadedCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (videos != null && !videos.isEmpty()) {
            savedInstanceState.putSerializable(KEY_VIDEOS, (ArrayList<Video>) videos);
        }
    }

    @Override
    public void onFragmentLoaded(OnLoadedCallback onLoadedCallback) {
        isLoaded = true;

        if (onLoadedCallback != null) {
            onLoadedCallback.onLoaded(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    protected void showView(int viewAnimatorPosition) {
        // The animator is null after onDestroyView, so late calls are ignored.
        if (videosFragmentAnimator != null) {
            videosFragmentAnimator.setDisplayedChild(viewAnimatorPosition);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_section;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }
}
