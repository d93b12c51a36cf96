// Stand-in for com.appunite.rx.android.adapter.UniversalAdapter (rx-android-utils, not served by any Maven
// registry): a RecyclerView adapter that takes its item lists as an rx Action1 and finds each item's
// ViewHolderManager by matches().
package com.appunite.rx.android.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class UniversalAdapter extends RecyclerView.Adapter<ViewHolderManager.BaseViewHolder>
        implements Action1<List<BaseAdapterItem>> {

    private final List<ViewHolderManager> managers;
    private List<BaseAdapterItem> items = new ArrayList<>();

    public UniversalAdapter(@Nonnull List<ViewHolderManager> managers) {
        this.managers = managers;
    }

    @Override
    public void call(final List<BaseAdapterItem> newItems) {
        final List<BaseAdapterItem> oldItems = items;
        items = new ArrayList<>(newItems);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).matches(newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).same(newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        BaseAdapterItem item = items.get(position);
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).matches(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No ViewHolderManager for " + item);
    }

    @Override
    public ViewHolderManager.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return managers.get(viewType).createViewHolder(parent, LayoutInflater.from(parent.getContext()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolderManager.BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(ViewHolderManager.BaseViewHolder holder) {
        holder.onViewRecycled();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).adapterId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
