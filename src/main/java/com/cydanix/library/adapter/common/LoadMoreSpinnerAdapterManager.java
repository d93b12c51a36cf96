/*
 * Provides the spinner row shown while more items load. It claims LoadMoreSpinnerItem entries and
 * inflates a fixed loading layout whose holder has nothing to bind.
 */
package com.cydanix.library.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.cydanix.library.R;
import com.cydanix.library.ui.common.LoadMoreSpinnerItem;

import javax.annotation.Nonnull;

public class LoadMoreSpinnerAdapterManager implements ViewHolderManager {

    public LoadMoreSpinnerAdapterManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem adapterItem) {
        return adapterItem instanceof LoadMoreSpinnerItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater inflater) {
        // Passing the parent with attachToRoot false lets the layout take its params from the
        // parent, while the list attaches the view itself.
        return new LoadMoreSpinnerViewHolder(inflater.inflate(R.layout.base_item_loading, viewGroup, false));
    }

    private class LoadMoreSpinnerViewHolder extends BaseViewHolder<LoadMoreSpinnerItem> {

        public LoadMoreSpinnerViewHolder(@Nonnull View view) {
            super(view);
        }

        @Override
        public void bind(LoadMoreSpinnerItem item) {
            // nothing to bind
        }
    }

}
