/*
 * Renders LoadError items in a recycler list with the error_loading layout and forwards taps to a
 * retry observer given by the caller. The list selects this manager through handles, and getLayout
 * and createViewHolder build the holder. The holder's bind attaches the click stream and recycle
 * detaches it, and all holders share one retryLoadObserver.
 */
package com.cydanix.singlewikia.social.adapter;

import android.view.View;
import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.social.model.state.LoadError;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class LoadErrorViewHolderManager implements ViewHolderManager<LoadError> {

    private final Observer<Void> retryLoadObserver;

    public LoadErrorViewHolderManager(final Observer<Void> retryLoadObserver) {
        this.retryLoadObserver = retryLoadObserver;
    }

    @Override
    public BaseViewHolder<LoadError> createViewHolder(View view) {
        return new LoadErrorViewHolder(view);
    }

    @Override
    public boolean handles(Object viewObject) {
        return viewObject instanceof LoadError;
    }

    @Override
    public int getLayout() {
        return R.layout.error_loading;
    }

    private class LoadErrorViewHolder extends BaseViewHolder<LoadError> {

        private final Button retryButton;
        private Subscription subscription;

        LoadErrorViewHolder(final View itemView) {
            super(itemView);

            // The cast assumes retry_btn in error_loading is a Button, and construction throws
            // ClassCastException if that view is another type.
            this.retryButton = (Button)itemView.findViewById(R.id.retry_btn);
        }

        @Override
        public void bind(LoadError loadError) {
            // A tap on either the row or retry_btn emits one value, and the subscription is stored
            // for recycle.
            subscription = Observable.merge(
                    RxView.clicks(itemView),
                    RxView.clicks(retryButton))
                    .subscribe(retryLoadObserver);
        }

        @Override
        public void recycle() {
            // Guards a holder that is recycled before its first bind.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
