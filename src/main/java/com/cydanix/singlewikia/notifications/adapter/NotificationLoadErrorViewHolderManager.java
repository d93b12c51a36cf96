/*
 * Renders a loading-error row whose whole surface and retry button both report taps to one retry
 * observer. The manager claims items by type, names the error layout and passes its observer into
 * each holder. A holder stretches and centers the error container once at creation, opens a merged
 * click subscription on bind and closes it on recycle.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadErrorItem;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class NotificationLoadErrorViewHolderManager implements ViewHolderManager<NotificationLoadErrorItem> {
    /**
     * Shared by all holders; it gets one Void per tap on either the row or the retry button.
     */
    private Observer<Void> retryLoadClickObserver;

    public NotificationLoadErrorViewHolderManager(Observer<Void> retryLoadClickObserver) {
        this.retryLoadClickObserver = retryLoadClickObserver;
    }

    @Override
    public BaseViewHolder<NotificationLoadErrorItem> createViewHolder(View itemView) {
        return new NotificationLoadErrorViewHolder(itemView, retryLoadClickObserver);
    }

    @Override
    public boolean handles(Object o) {
        return o instanceof NotificationLoadErrorItem;
    }

    @Override
    public int getLayout() {
        return R.layout.error_loading;
    }

    private static class NotificationLoadErrorViewHolder extends BaseViewHolder<NotificationLoadErrorItem> {

        private Subscription subscription;
        private final View retryButton;
        private final Observer<Void> retryLoadClickObserver;

        public NotificationLoadErrorViewHolder(View itemView, Observer<Void> retryLoadClickObserver) {
            super(itemView);
            // Looked up once here so that bind can subscribe to it without searching the view tree
            // again.
            this.retryButton = itemView.findViewById(R.id.retry_btn);
            this.retryLoadClickObserver = retryLoadClickObserver;

            // Assumes error_layout is a LinearLayout; it is made to fill the row with its children
            // centered.
            LinearLayout errorContainer = (LinearLayout) itemView.findViewById(R.id.error_layout);
            errorContainer.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            errorContainer.setGravity(Gravity.CENTER);
        }

        @Override
        public void bind(NotificationLoadErrorItem item) {
            // A live subscription is kept across repeated binds so taps are not reported twice;
            // only a null or ended one leads to a new subscription.
            if (subscription == null || subscription.isUnsubscribed()) {
                // merge joins both click streams, so a tap on the button and a tap elsewhere on
                // the row reach the observer the same way.
                subscription = Observable.merge(
                        RxView.clicks(itemView),
                        RxView.clicks(retryButton)
                ).subscribe(retryLoadClickObserver);
            }
        }

        @Override
        public void recycle() {
            // Ending the subscription lets the next bind create a fresh one.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
