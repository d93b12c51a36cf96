/*
 * Renders the thread list's sorting header: a label naming the current sort type with a drop-down
 * arrow, which opens a popup offering "latest" and "trending". Picking a sort type other than the
 * one last passed to bind records a tracking event and sends a sorting broadcast through
 * ThreadTabFragment; the label itself is not changed here, so it shows a new value only when bind
 * runs again. bind must run before the label can open the popup, since that is where its click
 * listener is set.
 */
package com.cydanix.discussions.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;

import java.util.Map;

public class SortingItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView sortTypeLabel;
    private final PopupWindow popupWindow;
    private final int filterPadding;

    /**
     * Null until bind runs; compared by the popup options to skip reselecting the active sort.
     */
    private ThreadListRequest.SortType currentSortType;

    /**
     * Only creation date and trending have titles; any other sort type makes the label text null.
     */
    private Map<ThreadListRequest.SortType, String> sortTypeTitles;

    public SortingItemViewHolder(View itemView) {
        super(itemView);

        sortTypeLabel = (TextView) itemView.findViewById(R.id.current_sort_type);

        // Inflated without a parent because the popup becomes its container; the popup's own
        // wrap-content size is used instead.
        View filterContentView =
                LayoutInflater.from(itemView.getContext()).inflate(R.layout.thread_filter_view, null);

        filterPadding = itemView.getResources().getDimensionPixelSize(R.dimen.thread_list_filter_padding);
        popupWindow = new PopupWindow(filterContentView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The transparent background together with the outside-touchable and focusable flags lets
        // a tap outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        filterContentView.findViewById(R.id.latest_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes on every tap, but choosing the already active sort sends no
                // broadcast or tracking event.
                popupWindow.dismiss();
                if (currentSortType != SortType.CREATION_DATE) {
                    onLatestSelected();
                }
            }
        });

        filterContentView.findViewById(R.id.trending_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (currentSortType != SortType.TRENDING) {
                    onTrendingSelected();
                }
            }
        });

        final Resources resources = itemView.getContext().getResources();
        final Drawable arrowImage = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_drop_down_arrow);
        // Tints the arrow before attaching it to the label's end edge.
        StyleUtils.setColorMask(itemView.getContext(), arrowImage, R.color.wikia_color_5);
        sortTypeLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowImage, null);
        sortTypeTitles = ImmutableMap.of(
                SortType.CREATION_DATE, resources.getString(R.string.title_latest),
                SortType.TRENDING, resources.getString(R.string.title_trending));
    }

    private void onTrendingSelected() {
        changeSortingType(SortType.TRENDING);
    }

    private void onLatestSelected() {
        changeSortingType(SortType.CREATION_DATE);
    }

    /**
     * Stores the sort type used to suppress redundant selections and installs the click listener
     * that opens the popup.
     */
    public void bind(SortType sortType) {
        currentSortType = sortType;
        sortTypeLabel.setText(sortTypeTitles.get(sortType));
        sortTypeLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the popup up by twice the filter padding so it overlaps the label, e.g. a
                // padding of 8 px gives an offset of -16 px.
                int y = -2 * filterPadding;
                popupWindow.showAsDropDown(sortTypeLabel, 0, y);
            }
        });
    }

    /**
     * Tracking is recorded before the broadcast; the broadcast's receiver applies the new sort,
     * not this holder.
     */
    private void changeSortingType(SortType sortType) {
        DiscussionsTrackerUtil.sortingPostTapped(sortType);
        ThreadTabFragment.sendSortingBroadcast(itemView.getContext(), sortType);
    }
}
