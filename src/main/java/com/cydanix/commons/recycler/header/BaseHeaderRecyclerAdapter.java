/*
 * Adapter that always shows one header row before the stored items, even when there are no items.
 * Adapter position 0 maps to the header and any position p above 0 maps to mItems.get(p - 1).
 * Subclasses create and bind each kind of row through the four hooks.
 */
package com.cydanix.commons.recycler.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.BaseRecyclerAdapter;

/**
 * An adapter with one header view at position 0 followed by the items.
 */
public abstract class BaseHeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public BaseHeaderRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 3 items give a count of 4, and an empty list gives 1.
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position uses the single item type.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return createHeaderViewHolder(parent, viewType);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            bindHeaderViewHolder(holder, position);
        } else {
            // Shifts back by one for the header: position 1 binds mItems.get(0).
            bindItemViewHolder(holder, mItems.get(position - 1), position);
        }
    }

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T item, int position);
}
