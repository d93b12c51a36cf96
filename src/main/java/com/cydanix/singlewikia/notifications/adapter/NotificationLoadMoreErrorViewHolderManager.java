/*
 * Shows an error row for a failed load of further notifications, where a tap on the row or on its
 * retry button notifies the caller's observer. Claiming items, choosing the layout and creating
 * holders work as in the other managers. Unlike the full loading-error row, each bind first ends
 * any earlier subscription and then always opens a new merged one, and recycle ends it through the
 * same helper.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class NotificationLoadMoreErrorViewHolderManager implements ViewHolderManager<com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem> {
    /**
     * Receives a Void for every tap and is shared by all holders created here.
     */
    private Observer<Void> clickObserver;

    public NotificationLoadMoreErrorViewHolderManager(Observer<Void> clickObserver) {
        this.clickObserver = clickObserver;
    }

    @Override
    public BaseViewHolder<com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem> createViewHolder(View itemView) {
        return new NotificationLoadErrorViewHolder(itemView, clickObserver);
    }

    @Override
    public boolean handles(Object o) {
        return o instanceof com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem;
    }

    @Override
    public int getLayout() {
        return R.layout.base_item_error;
    }

    private static class NotificationLoadErrorViewHolder extends BaseViewHolder<com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem> {

        private final Observer<Void> clickObserver;

        private final View retryBtn;

        private Subscription subscription;

        public NotificationLoadErrorViewHolder(View itemView, Observer<Void> clickObserver) {
            super(itemView);
            this.clickObserver = clickObserver;
            retryBtn = itemView.findViewById(R.id.retry_btn);
        }

        @Override
        public void bind(NotificationLoadMoreErrorItem item) {
            // Clearing first keeps at most one active subscription per holder, so rebinding never
            // doubles the events.
            recycleSubscription();
            // Row clicks and button clicks are merged into one stream for the observer.
            subscription = Observable.merge(
                    RxView.clicks(itemView),
                    RxView.clicks(retryBtn)
            ).subscribe(clickObserver);
        }

        @Override
        public void recycle() {
            recycleSubscription();
        }

        /**
         * Does nothing when no subscription exists yet or it has already ended.
         */
        private void recycleSubscription() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
