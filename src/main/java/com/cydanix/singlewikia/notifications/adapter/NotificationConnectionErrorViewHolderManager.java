/*
 * Shows a no-connection error row in the notification list and passes each tap on the whole row to
 * an observer supplied by the caller. The manager claims items by type, names the layout to
 * inflate and gives its observer to each holder it creates. A holder subscribes to row clicks when
 * bound and drops that subscription when recycled, so each tap reaches the observer once.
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
import com.cydanix.singlewikia.notifications.adapter.data.NotificationConnectionErrorItem;

import rx.Observer;
import rx.Subscription;

public class NotificationConnectionErrorViewHolderManager implements ViewHolderManager<NotificationConnectionErrorItem> {
    /**
     * Shared by every holder this manager creates; it receives one Void event per click.
     */
    private Observer<Void> clickObserver;

    public NotificationConnectionErrorViewHolderManager(Observer<Void> clickObserver) {
        this.clickObserver = clickObserver;
    }

    @Override
    public BaseViewHolder<NotificationConnectionErrorItem> createViewHolder(View itemView) {
        return new NotificationConnectionErrorViewHolder(itemView, clickObserver);
    }

    @Override
    public boolean handles(Object o) {
        return o instanceof NotificationConnectionErrorItem;
    }

    @Override
    public int getLayout() {
        return R.layout.error_no_connection;
    }

    /**
     * The click subscription it owns lasts from bind until recycle.
     */
    private static class NotificationConnectionErrorViewHolder extends BaseViewHolder<NotificationConnectionErrorItem> {

        private Subscription clickSubscription;
        private final Observer<Void> clickObserver;

        public NotificationConnectionErrorViewHolder(View itemView, Observer<Void> clickObserver) {
            super(itemView);


            // The cast assumes the layout's no_network view is a LinearLayout; the following calls
            // make it visible, stretch it over the row and center its children.
            LinearLayout errorContainer = (LinearLayout) itemView.findViewById(R.id.no_network);
            errorContainer.setVisibility(View.VISIBLE);
            errorContainer.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            errorContainer.setGravity(Gravity.CENTER);

            this.clickObserver = clickObserver;
        }

        @Override
        public void bind(NotificationConnectionErrorItem item) {
            // A new subscription is made only when none is live, so binding again without a
            // recycle does not add a second click stream.
            if (clickSubscription == null || clickSubscription.isUnsubscribed()) {
                clickSubscription = RxView.clicks(itemView).subscribe(clickObserver);
            }
        }

        @Override
        public void recycle() {
            super.recycle();
            // Ending the subscription stops clicks for the old position; the next bind then sees
            // it unsubscribed and subscribes again.
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
            }
        }
    }
}
