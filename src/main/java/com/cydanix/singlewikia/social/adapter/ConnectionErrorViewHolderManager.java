/*
 * Renders ConnectionError items in a recycler list with the full_screen_no_connection_item layout
 * and turns taps on that row into retry signals. The list picks this manager through handles,
 * inflates getLayout, wraps the view via createViewHolder, then calls bind and recycle on the
 * holder. Every holder shares the one retryLoadObserver passed to the constructor.
 */
package com.cydanix.singlewikia.social.adapter;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.social.model.state.ConnectionError;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class ConnectionErrorViewHolderManager implements ViewHolderManager<ConnectionError> {

    private final Observer<Void> retryLoadObserver;


    public ConnectionErrorViewHolderManager(final Observer<Void> retryLoadObserver) {
        this.retryLoadObserver = retryLoadObserver;
    }


    @Override
    public BaseViewHolder<ConnectionError> createViewHolder(View view) {
        return new ConnectionErrorViewHolder(view);
    }

    @Override
    public boolean handles(Object viewObject) {
        return viewObject instanceof ConnectionError;
    }

    @Override
    public int getLayout() {
        return R.layout.full_screen_no_connection_item;
    }

    private class ConnectionErrorViewHolder extends BaseViewHolder<ConnectionError> {

        private View noNetworkLayout;
        private Subscription subscription;

        ConnectionErrorViewHolder(final View itemView) {
            super(itemView);
            this.noNetworkLayout = itemView.findViewById(R.id.no_network);
        }

        @Override
        public void bind(final ConnectionError connectionError) {

                // Taps on the row or on the no_network view both emit to the observer. The
                // subscription is kept so that recycle can detach it, and a reused holder then
                // stops sending retries.
                subscription = Observable.merge(
                    RxView.clicks(itemView),
                    RxView.clicks(noNetworkLayout))
                    .subscribe(retryLoadObserver);
        }

        @Override
        public void recycle() {
            // The subscription is still null when recycle runs before any bind.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

    }

}
