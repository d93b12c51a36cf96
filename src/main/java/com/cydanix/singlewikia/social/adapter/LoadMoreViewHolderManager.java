/*
 * Supplies the row shown for LoadMore items, inflated from base_item_loading. The list selects it
 * through handles, and createViewHolder wraps the inflated view.
 */
package com.cydanix.singlewikia.social.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.social.model.state.LoadMore;

public class LoadMoreViewHolderManager implements ViewHolderManager<LoadMore> {

    @Override
    public BaseViewHolder<LoadMore> createViewHolder(final View view) {
        return new LoadMoreViewHolder(view);
    }

    @Override
    public boolean handles(final Object viewObject) {
        return viewObject instanceof LoadMore;
    }

    @Override
    public int getLayout() {
        return R.layout.base_item_loading;
    }

    private class LoadMoreViewHolder extends BaseViewHolder<LoadMore> {

        LoadMoreViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Nothing is bound here: the row shows the layout as inflated and holds no subscription,
         * so the inherited recycle is left unchanged.
         */
        @Override
        public void bind(final LoadMore loadMore) {
        }

    }
}
