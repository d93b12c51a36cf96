/*
 * Hosts a tabbed pager with one video list per sort order. SORT_ORDER maps tab positions 0, 1 and
 * 2 to the latest, trending and popular orders. The same map is handed to the pager adapter and
 * drives the tracking of each tab. onCreateComponent injects a FabManager, and it decides, per
 * wiki id, whether the floating action button is shown.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.View;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.listeners.HasFloatingActionButton;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.library.R;
import com.cydanix.library.adapter.VideoPagerAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.di.VideoPagerFragmentComponent;

import java.util.Map;

import javax.inject.Inject;

public class VideoPagerFragment extends TabbedPagerFragment<VideoPagerAdapter> implements HasFloatingActionButton {

    public static final String TAG = VideoPagerFragment.class.getSimpleName();

    /**
     * Tab position is the key, so the adapter and onPagerTabSelected agree on which sort order
     * sits at each position; position 1, for example, is the trending list.
     */
    private static final Map<Integer, VideoListRequest.SortType> SORT_ORDER =
            ImmutableMap.<Integer, VideoListRequest.SortType>builder()
                    .put(0, VideoListRequest.SortType.SORT_LATEST)
                    .put(1, VideoListRequest.SortType.SORT_TRENDING)
                    .put(2, VideoListRequest.SortType.SORT_POPULAR)
                    .build();

    @Inject
    FabManager fabManager;

    public static VideoPagerFragment newInstance(WikiData wikiData) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        VideoPagerFragment fragment = new VideoPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onCreateComponent() {
        SubcomponentBuilders component = (SubcomponentBuilders)getContext().getApplicationContext();

        ((VideoPagerFragmentComponent.Builder) component
                .getFragmentComponentBuilder(VideoPagerFragment.class))
                .module(new VideoPagerFragmentComponent.VideoPagerFragmentModule(this)).build()
                .injectMembers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so the base class finishes its own view setup first.
        openLastSelectedPage();
    }

    @Override
    protected void onPagerTabSelected(int position) {
        super.onPagerTabSelected(position);
        // Looks up the sort order of the selected tab and sends the matching tracking event; the
        // default branch throws for any sort type outside the three handled here.
        switch (SORT_ORDER.get(position)) {
            case SORT_TRENDING:
                TrackerUtil.videoTrendingTabTapped();
                break;
            case SORT_LATEST:
                TrackerUtil.videoLatestTabTapped();
                break;
            case SORT_POPULAR:
                TrackerUtil.videoPopularTabTapped();
                break;
            default:
                throw new IllegalStateException("Wrong page position");
        }
    }

    @Override
    protected VideoPagerAdapter getPagerAdapter() {
        // Uses the child fragment manager because the video lists are nested inside this fragment.
        return new VideoPagerAdapter(getChildFragmentManager(), getActivity(), getWikiData(), SORT_ORDER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.vp_video_list;
    }

    @Override
    public boolean displayFloatingActionButton() {
        // The FAB setting is looked up by the wiki's numeric id converted to a string.
        return fabManager.isFabVisible(String.valueOf(getWikiData().getId()));
    }
}
