/*
 * Renders LoadMoreError items, using the base_item_error layout, as a row whose tap asks for a
 * retry. The list selects this manager through handles, builds a holder with getLayout and
 * createViewHolder, and then binds and recycles that holder. Binding connects row clicks to the
 * shared retryObserver, and recycling cuts them off.
 */
package com.cydanix.singlewikia.social.adapter;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.social.model.state.LoadMoreError;

import rx.Observer;
import rx.Subscription;

public class LoadMoreErrorViewHolderManager implements ViewHolderManager<LoadMoreError> {

    private final Observer<Void> retryObserver;

    public LoadMoreErrorViewHolderManager(Observer<Void> retryObserver) {
        this.retryObserver = retryObserver;
    }

    @Override
    public BaseViewHolder<LoadMoreError> createViewHolder(View view) {
        return new LoadMoreErrorViewHolder(view);
    }

    @Override
    public boolean handles(Object viewObject) {
        return viewObject instanceof LoadMoreError;
    }

    @Override
    public int getLayout() {
        return R.layout.base_item_error;
    }

    private class LoadMoreErrorViewHolder extends BaseViewHolder<LoadMoreError> {

        /**
         * Set in bind and left null until then, which recycle checks for.
         */
        private Subscription subscription = null;

        LoadMoreErrorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(LoadMoreError loadMoreError) {
            // Only the row itself is observed, unlike the full-screen error holders, which also
            // watch an inner view.
            subscription = RxView.clicks(itemView).subscribe(retryObserver);
        }

        @Override
        public void recycle() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
