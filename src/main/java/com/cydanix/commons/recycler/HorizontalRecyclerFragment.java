/*
 * List fragment that lays items out in a single horizontal row, not reversed, with a new
 * LinearLayoutManager for each created view.
 */
package com.cydanix.commons.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class HorizontalRecyclerFragment<A extends BaseRecyclerAdapter> extends BaseRecyclerFragment<A> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }
}
