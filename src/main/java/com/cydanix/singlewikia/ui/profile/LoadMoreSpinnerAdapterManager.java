/*
 * Supplies the loading-more spinner row. matches claims LoadMoreSpinnerItem objects, and
 * createViewHolder inflates base_item_loading into a holder whose bind does nothing, since the
 * spinner layout needs no item data.
 */
package com.cydanix.singlewikia.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.ui.common.LoadMoreSpinnerItem;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

@Deprecated
public class LoadMoreSpinnerAdapterManager implements ViewHolderManager {

    @Override
    public boolean matches(@Nonnull Object object) {
        return object instanceof LoadMoreSpinnerItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.base_item_loading, parent, false);
        return new LoadMoreSpinnerViewHolder(view);
    }

    /**
     * Holds the inflated spinner view only. The item wrapper passed to bind is ignored, so the
     * same holder can be reused for any spinner position.
     */
    private class LoadMoreSpinnerViewHolder extends BaseViewHolder<ItemWrapper<LoadMoreSpinnerItem>> {

        public LoadMoreSpinnerViewHolder(@Nonnull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ItemWrapper<LoadMoreSpinnerItem> loadMoreSpinnerItemItemWrapper) {
            // nothing to do here
        }
    }
}
