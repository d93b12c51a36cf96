/*
 * Base RecyclerView adapter that keeps its items in one ArrayList and pairs each list change with
 * the matching RecyclerView notification, so subclasses only create and bind view holders.
 * getItems returns the live list, so writes made through it send no notification.
 */
package com.cydanix.commons.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    /**
     * Created once and never reassigned; every mutator below changes it in place.
     */
    protected final ArrayList<T> mItems = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Subclasses may add extra rows such as headers or footers here, while getSize keeps
        // counting only the stored items.
        return mItems.size();
    }

    public int getSize() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    /**
     * Whether a click on the item at this position is handed to the fragment's onItemClick.
     */
    public boolean isItemEnabled(int position) {
        return true;
    }

    public void addItem(T item) {
        mItems.add(item);
        // Index of the appended item: with 3 items before the add, the new one lands at 3, which
        // is size - 1.
        notifyItemInserted(mItems.size() - 1);
    }

    public void addItem(int position, T item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    public void addAllItems(List<T> items) {
        // Read before addAll so it is the index of the first new item; e.g. 4 existing plus 2 new
        // notifies the range starting at 4 with count 2.
        int position = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    public void replaceItems(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        // A whole-data notification, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    /**
     * Puts the item in place of the one at this position; the caller tells the change.
     */
    public void replaceItem(int position, T item) {
        mItems.set(position, item);
    }

    public void removeItem(int position) {
        // remove(int) removes by index, so later items shift down by one position.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void clearItems() {
        mItems.clear();
        notifyDataSetChanged();
    }
}
