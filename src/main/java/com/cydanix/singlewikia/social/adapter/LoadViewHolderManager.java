/*
 * Supplies the full-screen row shown for Load items, inflated from full_screen_spinner_item. The
 * list picks it through handles, and createViewHolder wraps the view.
 */
package com.cydanix.singlewikia.social.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.social.model.state.Load;

public class LoadViewHolderManager implements ViewHolderManager<Load> {

    @Override
    public BaseViewHolder<Load> createViewHolder(View view) {
        return new LoadViewHolder(view);
    }

    @Override
    public boolean handles(Object viewObject) {
        return viewObject instanceof Load;
    }

    @Override
    public int getLayout() {
        return R.layout.full_screen_spinner_item;
    }

    private class LoadViewHolder extends BaseViewHolder<Load> {

        LoadViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * The row has no data or listeners to set, so bind does nothing and the inherited recycle
         * is enough.
         */
        @Override
        public void bind(final Load load) {

        }
    }
}
