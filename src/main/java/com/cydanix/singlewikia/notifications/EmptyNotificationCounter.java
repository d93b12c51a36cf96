package com.cydanix.singlewikia.notifications;

import rx.Observable;

/**
 * The counter of an anonymous user: there is nothing to count.
 */
public class EmptyNotificationCounter implements NotificationCounter {

    @Override
    public Observable<Integer> unreadCountObservable() {
        // Emits 0 once and completes, so no unread badge is shown.
        return Observable.just(0);
    }

    @Override
    public void refreshCounter() {
        // nothing to refresh
    }

    @Override
    public void clear() {
        // nothing to clear
    }
}
