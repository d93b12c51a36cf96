/*
 * Each call swaps in a copy of the emitted list and lets DiffUtil send item-level insert, remove,
 * move and change notifications instead of a full refresh. The view type of a position is the
 * index of the first manager in the constructor list whose handles accepts the item. That same
 * index later picks the manager again to inflate its layout and create the holder. Holders are
 * bound with the raw item and released on recycle. Manager order therefore decides which manager
 * wins when several accept the same item.
 */
package com.cydanix.commons.recycler.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.adapter.AdapterItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A RecyclerView adapter that takes its item lists as an rx Action1: each item is shown by the first
 * ViewHolderManager that handles it, and a new list is applied as the difference from the old one.
 */
public class Adapter extends RecyclerView.Adapter<BaseViewHolder> implements Action1<List<?>> {

    /**
     * View types are indexes into this list, so changing its order would make existing view types
     * point at other managers.
     */
    private final List<ViewHolderManager> managers;
    private List<Object> items = new ArrayList<>();

    public Adapter(List<ViewHolderManager> managers) {
        this.managers = managers;
    }

    @Override
    public void call(List<?> newList) {
        // The emitted list is copied, so later changes to it do not reach the adapter.
        final List<Object> oldItems = items;
        final List<Object> newItems = new ArrayList<Object>(newList);
        // items is replaced before the dispatch, so RecyclerView calls made while notifications
        // arrive already see the new list.
        items = newItems;
        // calculateDiff runs on the calling thread, so call runs the whole diff and dispatch
        // there, and it must be the main thread since it notifies the adapter.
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
                Object oldItem = oldItems.get(oldPosition);
                Object newItem = newItems.get(newPosition);
                // Items implementing AdapterItem count as the same row when their classes match
                // and they have the same adapter id, so an edited item is reported as a change
                // rather than a remove plus an insert; other items fall back to equals.
                if (oldItem instanceof AdapterItem && newItem instanceof AdapterItem) {
                    return oldItem.getClass() == newItem.getClass()
                            && ((AdapterItem) oldItem).getAdapterId() == ((AdapterItem) newItem).getAdapterId();
                }
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Contents compare by equals; a false here while areItemsTheSame is true makes
                // DiffUtil send a change for that position, which rebinds it.
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The first match wins; e.g. with managers [A, B] and both accepting an item, its view
        // type is 0.
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).handles(item)) {
                return i;
            }
        }
        // Every item must be handled by some manager, otherwise layout fails here.
        throw new IllegalStateException("No ViewHolderManager for " + item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderManager manager = managers.get(viewType);
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(manager.getLayout(), parent, false);
        return manager.createViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Raw bind with an unchecked type, so the manager chosen for this view type must create
        // holders for the item's class.
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
