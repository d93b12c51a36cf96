/*
 * Supplies the thread list for a RecyclerView by extending the shared thread-list adapter with a
 * sort selector row at position 0 and an empty-state row that offers to create a post. Each
 * override checks for the sorting view type first and hands every other type to the base adapter.
 * Creation, binding and stable ids for ordinary rows therefore stay in the base class. The sort
 * type is fixed at construction and is only displayed by the sorting row.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.utils.DiscussionsUtils;

public class ThreadListAdapter extends BaseThreadListAdapter {
    /**
     * View type of the sorting row; it must differ from every type the base adapter returns,
     * because each override tests for it before delegating.
     */
    private static final int VIEW_TYPE_SORTING_ITEM = 4;

    /**
     * Sort order shown in the sorting row; it is final, so showing a different order needs a new
     * adapter.
     */
    private final ThreadListRequest.SortType sortType;

    public ThreadListAdapter(Context context,
                             @Nullable ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
                             ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
                             ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener,
                             String discussionDomain,
                             boolean showGuidelines,
                             CategoryManager categoryManager,
                             ThreadListRequest.SortType sortType,
                             ModerationStateProvider moderationStateProvider) {
        super(context, onThreadClickedListener, onThreadOptionClickedListener,
                onNewThreadClickListener, discussionDomain, showGuidelines, categoryManager,
                moderationStateProvider);
        this.sortType = sortType;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyListViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.thread_list_empty_item_layout, parent, false);
        return new ThreadListEmptyViewHolder(view, onNewThreadClickListener);
    }

    @Override
    protected boolean hasShowCommunityGuidelinesItem() {
        // Decided by DiscussionsUtils for this context each time the base adapter asks.
        return DiscussionsUtils.isShowCommunityGuidelines(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemViewType) {
        if (itemViewType == VIEW_TYPE_SORTING_ITEM) {
            View sortingItem = inflater.inflate(R.layout.thread_sorting_item_layout, parent, false);
            return new SortingItemViewHolder(sortingItem);
        }
        return super.createItemViewHolder(parent, itemViewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The sorting item always occupies the first position
        if (position == 0) {
            return VIEW_TYPE_SORTING_ITEM;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemViewType, int position) {
        if (itemViewType == VIEW_TYPE_SORTING_ITEM) {
            ((SortingItemViewHolder) holder).bind(sortType);
        } else {
            super.bindItemViewHolder(holder, itemViewType, position);
        }
    }

    @Override
    public long getItemStableId(int position) {
        if (getItemViewType(position) == VIEW_TYPE_SORTING_ITEM) {
            // The hash of a fixed string gives the sorting row the same id across data changes, so
            // the list treats it as one unchanging item.
            return "VIEW_TYPE_SORTING_ITEM".hashCode();
        } else {
            return super.getItemStableId(position);
        }
    }

    @Override
    protected boolean hasSortingItem() {
        // Always true, telling the base adapter that this list carries the sorting row.
        return true;
    }
}
