/*
 * Supplies the retry row shown when loading further list items fails. matches claims
 * LoadMoreErrorItem objects and createViewHolder inflates base_item_error. The view holder
 * subscribes to clicks on retry_btn once at construction, so every tap calls the retry listener.
 * bind has no per-item data to apply.
 */
package com.cydanix.singlewikia.ui.profile;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.ui.common.LoadMoreErrorItem;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

import rx.functions.Action1;

@Deprecated
public class LoadMoreErrorAdapterManager implements ViewHolderManager {

    /**
     * Passed to each created view holder; it receives every retry tap regardless of which list
     * position the row is bound to.
     */
    private final OnItemRetryClickListener retryListener;

    public interface OnItemRetryClickListener {
        void onRetryClick();
    }

    public LoadMoreErrorAdapterManager(@NonNull OnItemRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public boolean matches(@Nonnull Object object) {
        return object instanceof LoadMoreErrorItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.base_item_error, parent, false);
        return new LoadMoreErrorViewHolder(view, retryListener);
    }

    private class LoadMoreErrorViewHolder extends BaseViewHolder<ItemWrapper<LoadMoreErrorItem>> {

        /**
         * Clicks are wired here rather than in bind because the row carries no item-specific
         * state, so a recycled holder keeps a single subscription.
         */
        public LoadMoreErrorViewHolder(@Nonnull View view, final OnItemRetryClickListener retryListener) {
            super(view);
            RxView.clicks(view.findViewById(R.id.retry_btn))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object ignore) {
                            retryListener.onRetryClick();
                        }
                    });
        }

        @Override
        public void bind(ItemWrapper<LoadMoreErrorItem> loadMoreErrorItemItemWrapper) {
            // nothing to do here
        }
    }
}
