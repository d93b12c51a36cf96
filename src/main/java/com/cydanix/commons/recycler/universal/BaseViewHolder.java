/*
 * View holder base for UniversalAdapter: bind receives the ItemWrapper for the position, and
 * recycle, empty by default, runs when RecyclerView recycles the holder.
 */
package com.cydanix.commons.recycler.universal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements Recyclable {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    @Override
    public void recycle() {
    }
}
