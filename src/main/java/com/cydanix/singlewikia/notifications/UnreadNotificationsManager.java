package com.cydanix.singlewikia.notifications;

import com.cydanix.api.model.notifications.UnreadCount;
import com.cydanix.commons.scheduler.SchedulerProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Keeps the signed-in user's unread notifications count for the site, as the service gives it.
 */
public class UnreadNotificationsManager implements NotificationCounter {

    private final NotificationsRequestProvider requestProvider;
    private final SchedulerProvider schedulerProvider;
    private final String siteId;
    private final BehaviorSubject<Integer> unreadCountSubject = BehaviorSubject.create(0);
    private Subscription subscription;

    public UnreadNotificationsManager(NotificationsRequestProvider requestProvider,
                                      SchedulerProvider schedulerProvider,
                                      String siteId) {
        this.requestProvider = requestProvider;
        this.schedulerProvider = schedulerProvider;
        this.siteId = siteId;
    }

    @Override
    public Observable<Integer> unreadCountObservable() {
        return unreadCountSubject.asObservable();
    }

    @Override
    public void refreshCounter() {
        unsubscribe();
        subscription = requestProvider.unreadCountRequest(siteId)
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Action1<UnreadCount>() {
                    @Override
                    public void call(UnreadCount unreadCount) {
                        unreadCountSubject.onNext(unreadCount.getUnreadCount());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the count stays as it was
                    }
                });
    }

    @Override
    public void clear() {
        unsubscribe();
        unreadCountSubject.onNext(0);
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
