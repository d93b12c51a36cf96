/*
 * Shows a loading row for the LoadMoreFooter marker: matches accepts only that type, and
 * createViewHolder inflates the loading layout.
 */
package com.cydanix.library.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.R;
import com.cydanix.library.model.LoadMoreFooter;

public class LoadingFooterHolderManager implements ViewHolderManager {

    @Override
    public boolean matches(Object viewModel) {
        return viewModel instanceof LoadMoreFooter;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_loading, parent, false);
        return new LoadingFooterViewHolder(view);
    }

    public static class LoadingFooterViewHolder extends BaseViewHolder<ItemWrapper<LoadMoreFooter>> {

        public LoadingFooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The layout is static and the footer carries no data, so binding leaves the view exactly
         * as inflated.
         */
        @Override
        public void bind(ItemWrapper<LoadMoreFooter> wrapper) {
            //nothing to bind here
        }
    }


}
