/*
 * List fragment laid out as a grid whose column count comes from getSpanCount, read each time a
 * view is created.
 */
package com.cydanix.commons.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class GridRecyclerFragment<A extends BaseRecyclerAdapter> extends BaseRecyclerFragment<A> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), getSpanCount());
    }

    protected abstract int getSpanCount();
}
