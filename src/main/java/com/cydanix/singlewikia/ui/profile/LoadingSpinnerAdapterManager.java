/*
 * Supplies the loading spinner row for profile lists: matches claims LoadingSpinnerItem objects
 * and createViewHolder inflates loading_spinner_item. The holder keeps no view references and
 * ignores the item in bind, so one layout serves every spinner entry.
 */
package com.cydanix.singlewikia.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.ui.profile.LoadingSpinnerItem;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

public class LoadingSpinnerAdapterManager implements ViewHolderManager {

    @Override
    public boolean matches(@Nonnull Object object) {
        return (object instanceof LoadingSpinnerItem);
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new LoadingSpinnerViewHolder(inflater.inflate(R.layout.loading_spinner_item, parent, false));
    }

    /**
     * Exists only to meet the BaseViewHolder contract for the spinner layout; nothing is read from
     * the wrapped item.
     */
    private class LoadingSpinnerViewHolder extends BaseViewHolder<ItemWrapper<LoadingSpinnerItem>> {

        public LoadingSpinnerViewHolder(@Nonnull View view) {
            super(view);
        }

        @Override
        public void bind(ItemWrapper<LoadingSpinnerItem> loadingSpinnerItemItemWrapper) {
            // nothing to do here
        }
    }
}
