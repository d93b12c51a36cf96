/*
 * Binds a notification row with the actor's avatar, an unread marker, text built from the
 * notification and a relative time, and turns taps into emissions of the tapped notification. The
 * manager records the current time once and passes it, with a shared click observer, to each
 * holder, so all rows measure age against the same instant. Each holder finds its views once at
 * creation, refills them on bind and subscribes to clicks; recycle ends that subscription.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.utils.HtmlCompat;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.NotificationCopyGenerator;
import com.cydanix.singlewikia.notifications.view.NotificationCircle;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class NotificationViewHolderManager implements ViewHolderManager<Notification> {
    private Observer<Notification> clickObserver;
    /**
     * Fixed at construction: a notification five minutes older than this instant reads as five
     * minutes old even if its row is bound much later.
     */
    private final long referenceTime;

    public NotificationViewHolderManager(Observer<Notification> clickObserver) {
        this.clickObserver = clickObserver;
        this.referenceTime = System.currentTimeMillis();
    }

    @Override
    public BaseViewHolder<Notification> createViewHolder(View itemView) {
        return new NotificationViewHolder(itemView, clickObserver, referenceTime);
    }

    @Override
    public boolean handles(Object o) {
        return o instanceof Notification;
    }

    @Override
    public int getLayout() {
        return R.layout.item_notification;
    }

    private static class NotificationViewHolder extends BaseViewHolder<Notification> {

        private final Observer<Notification> clickObserver;
        private Subscription subscription;

        private final AvatarView avatar;
        private final TextView text;
        private final TextView time;
        private final NotificationCircle readIndicator;

        private final long referenceTime;

        public NotificationViewHolder(View itemView, Observer<Notification> clickObserver, long referenceTime) {
            super(itemView);

            avatar = (AvatarView) itemView.findViewById(R.id.notification_avatar);
            text = (TextView) itemView.findViewById(R.id.notification_text);
            time = (TextView) itemView.findViewById(R.id.notification_time);
            readIndicator = (NotificationCircle) itemView.findViewById(R.id.read_indicator);

            this.clickObserver = clickObserver;
            this.referenceTime = referenceTime;

            // Set once per holder because the avatar size does not depend on the bound item.
            avatar.setUpAvatarSize(AvatarView.AvatarSize.SMALL_30_NO_BADGE, false);
        }

        @Override
        public void bind(final Notification item) {
            avatar.loadAvatar(item.getActor().getAvatarUrl(), true);
            // INVISIBLE rather than GONE keeps the indicator's space, so read and unread rows
            // share the same layout.
            readIndicator.setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);

            // The generated copy is treated as HTML; fromHtml turns its markup into styled text.
            String notificationCopy = NotificationCopyGenerator.generateCopy(itemView.getResources(), item);
            text.setText(HtmlCompat.fromHtml(notificationCopy));

            time.setText(StringUtils.getRelativeTimeSpanString(itemView.getContext(), item.getDate(), referenceTime));

            // Each click is mapped to the bound item, so the observer receives the notification
            // itself instead of a Void; the final parameter lets the anonymous mapper capture it.
            subscription = RxView.clicks(itemView)
                    .map(new Func1<Void, Notification>() {
                        @Override
                        public Notification call(Void aVoid) {
                            return item;
                        }
                    }).subscribe(clickObserver);
        }

        @Override
        public void recycle() {
            // Only a live subscription is ended; null means the holder was never bound.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
