/*
 * Shows a single hub's apps as a grid whose first row is a full-width header. newInstance puts the
 * hub name and items in the arguments. onViewCreated then loads them into CommunityHubAdapter and
 * adds CommunityItemDecoration to space the cards. Tapping a card opens the app if it is
 * installed, and otherwise its Google Play page; either way it logs the hub and app name.
 */
package com.cydanix.singlewikia.community;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.api.model.CommunityItem;
import com.cydanix.commons.recycler.GridRecyclerFragment;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.Utils;
import com.cydanix.singlewikia.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityHubFragment extends GridRecyclerFragment<CommunityHubAdapter> implements OnResetUiStateListener {

    private static final String KEY_HUB_NAME = "hubName";
    private static final String KEY_ITEMS = "items";

    private String mHubName;

    public static CommunityHubFragment newInstance(String hubName, List<CommunityItem> items) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HUB_NAME, hubName);
        // Bundles take a Serializable, so the list is cast to ArrayList; a caller passing any
        // other List type gets a ClassCastException here.
        bundle.putSerializable(KEY_ITEMS, (ArrayList) items);

        CommunityHubFragment fragment = new CommunityHubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        mHubName = bundle.getString(KEY_HUB_NAME);

        List<CommunityItem> items = (ArrayList) bundle.getSerializable(KEY_ITEMS);
        // A missing or empty list leaves the adapter's current contents in place.
        if (items != null && !items.isEmpty()) {
            mAdapter.replaceItems(items);
        }

        int itemMargin = getResources().getDimensionPixelSize(R.dimen.item_community_margin);
        mRecyclerView.addItemDecoration(new CommunityItemDecoration(getSpanCount(), itemMargin));
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = (GridLayoutManager) super.getLayoutManager();
        // The header at position 0 spans every column, so app cards start on the next row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == CommunityHubAdapter.COMMUNITY_TITLE_POSITION ? getSpanCount() : 1;
            }
        });
        return layoutManager;
    }

    /**
     * Every card is rebound on each resume, so onBindViewHolder queries the package manager again
     * for apps installed or removed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        // needed to check if installed state has changed
        mAdapter.notifyItemRangeChanged(0, mAdapter.getSize(), null);
    }

    @Override
    protected CommunityHubAdapter getAdapter() {
        return new CommunityHubAdapter(getActivity(), getSpanCount());
    }

    @Override
    protected void onItemClick(View view, int position) {
        CommunityItem item = mAdapter.getItem(position);
        String packageName = item.getPackageName();
        // Checked at click time, so the action matches the current install state even if the label
        // was drawn earlier.
        if (PackageManagerUtils.isInstalled(item.getPackageName(), getActivity().getPackageManager())) {
            TrackerUtil.openCommunityApp(mHubName, item.getName());
            Utils.openApp(getActivity(), packageName);

        } else {
            TrackerUtil.downloadCommunityApp(mHubName, item.getName());
            Utils.openGooglePlayApp(getActivity(), packageName);
        }
    }

    @Override
    public void onResetUi() {
        // Scrolling back to the header is requested only when the list has items.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected int getSpanCount() {
        // The span count is a resource integer and can differ by configuration; the layout
        // manager, the adapter's icon size and the decoration all read it.
        return getResources().getInteger(R.integer.community_span_count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_hub;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }
}
