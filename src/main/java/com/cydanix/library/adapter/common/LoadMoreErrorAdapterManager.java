/*
 * Renders the error row shown when loading more items fails, and sends each tap on its retry
 * button to the observer passed to the constructor. The manager claims only LoadMoreErrorItem
 * entries and inflates the error layout for them. Each holder keeps at most one live click
 * subscription in a SerialSubscription.
 */
package com.cydanix.library.adapter.common;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.library.R;
import com.cydanix.library.ui.common.LoadMoreErrorItem;

import javax.annotation.Nonnull;

import rx.Observer;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class LoadMoreErrorAdapterManager implements ViewHolderManager {

    /**
     * Receives one onNext per retry tap from every bound error row; it is shared by all holders
     * this manager creates.
     */
    private final Observer<Void> retryLoadingObserver;

    public LoadMoreErrorAdapterManager(@NonNull Observer<Void> retryLoadingObserver) {
        this.retryLoadingObserver = retryLoadingObserver;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem adapterItem) {
        return adapterItem instanceof LoadMoreErrorItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater inflater) {
        return new LoadMoreErrorViewHolder(inflater.inflate(R.layout.base_item_error, viewGroup, false));
    }

    private class LoadMoreErrorViewHolder extends BaseViewHolder<LoadMoreErrorItem> {

        /**
         * Setting a new subscription unsubscribes the previous one, so a holder that is bound
         * again does not emit two retry events per click.
         */
        private final SerialSubscription subscription = new SerialSubscription();
        private final View retryButton;

        public LoadMoreErrorViewHolder(@Nonnull View view) {
            super(view);
            retryButton = view.findViewById(R.id.retry_btn);
        }

        @Override
        public void onViewRecycled() {
            // Swapping in an empty subscription drops the click subscription, so a recycled view
            // no longer forwards taps to the retry observer.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(LoadMoreErrorItem item) {
            // no data to bind
            subscription.set(RxView.clicks(retryButton).subscribe(retryLoadingObserver));
        }
    }

}
