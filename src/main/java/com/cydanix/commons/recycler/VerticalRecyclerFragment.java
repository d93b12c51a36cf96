/*
 * List fragment that stacks items in one vertical column, not reversed, using
 * ScrollingLinearLayoutManager so that smooth scrolls to a position run at its fixed speed.
 */
package com.cydanix.commons.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.commons.recycler.layoutmanager.ScrollingLinearLayoutManager;

public abstract class VerticalRecyclerFragment<A extends BaseRecyclerAdapter> extends BaseRecyclerFragment<A> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new ScrollingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }
}
