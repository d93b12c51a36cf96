/*
 * Adds one progress footer row after the stored items while isLoadingMore is set. setLoadingMore
 * keeps the count and the insert or remove notifications in step and ignores calls that do not
 * change the flag. Item rows have view type Integer.MAX_VALUE and are created and bound through
 * the two abstract hooks. The footer is built in code as a FrameLayout with a centred ProgressBar
 * and is never bound or clickable. With stable ids on, item ids come from getItemStableId and the
 * footer has its own fixed id.
 */
package com.cydanix.commons.recycler.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cydanix.commons.recycler.BaseRecyclerAdapter;

/**
 * An adapter that shows a progress footer after its items while the next page loads. Subclasses
 * give their own view types for the items; getItemViewType returns Integer.MAX_VALUE for item positions.
 */
public abstract class BaseLoadMoreRecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Reserved just below Integer.MAX_VALUE, which getItemViewType returns for item rows, so the
     * footer type never collides with it.
     */
    public static final int VIEW_TYPE_LOAD_MORE = Integer.MAX_VALUE - 1;
    /**
     * Fixed id for the footer row, taken from a constant string's hash code (widened to long), so
     * it is the same on every run.
     */
    private static final long LOAD_MORE_ID = "VIEW_TYPE_LOAD_MORE".hashCode();

    private boolean isLoadingMore;

    public BaseLoadMoreRecyclerAdapter(Context context, boolean hasStableIds) {
        super(context);
        setHasStableIds(hasStableIds);
    }

    public void setLoadingMore(boolean loadingMore) {
        // An unchanged flag returns early, so the footer is never inserted or removed twice.
        if (isLoadingMore == loadingMore) {
            return;
        }
        isLoadingMore = loadingMore;
        if (loadingMore) {
            // The footer sits at index mItems.size(): with 10 items, it is inserted at position
            // 10.
            notifyItemInserted(mItems.size());
        } else {
            // Removed from the same index, so callers turn the footer off before changing the
            // items, as BaseLoadMoreFragment does.
            notifyItemRemoved(mItems.size());
        }
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (isLoadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the row right after the last item is the footer; e.g. 10 items while loading give a
        // count of 11 with the footer at position 10.
        if (isLoadingMore && position == mItems.size()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
            return LOAD_MORE_ID;
        }
        // Item ids come from this hook; with stable ids on, subclasses override getItemStableId to
        // give each item its own id.
        return getItemStableId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            // RecyclerView layout params with full width, so the bar is centred across the list.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            return new LoadMoreViewHolder(frame);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Footer holders need no binding, since the bar shows progress without any data.
        if (viewType != VIEW_TYPE_LOAD_MORE) {
            bindItemViewHolder(holder, viewType, position);
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Keeps taps on the footer from reaching onItemClick in BaseRecyclerFragment.
        return getItemViewType(position) != VIEW_TYPE_LOAD_MORE;
    }

    public long getItemStableId(int position) {
        return RecyclerView.NO_ID;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int viewType, int position);

    private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
