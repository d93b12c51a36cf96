package com.cydanix.singlewikia.notifications;

import rx.Observable;

/**
 * The number of the user's unread on-site notifications (the badge of the home screen).
 */
public interface NotificationCounter {

    /**
     * Emits the current count at once and every change after it.
     */
    Observable<Integer> unreadCountObservable();

    /**
     * The presenter calls this after a reload and after a successful mark-all, so the badge
     * follows the list.
     */
    void refreshCounter();

    void clear();
}
