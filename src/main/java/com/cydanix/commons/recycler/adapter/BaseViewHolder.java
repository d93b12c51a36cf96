package com.cydanix.commons.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows one item of type T. The same holder may be bound again to another item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    /**
     * Called when RecyclerView recycles the holder: free subscriptions and listeners here.
     */
    public void recycle() {
    }
}
