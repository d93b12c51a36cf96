/*
 * Connects the notifications view to the loader and to the session's marker and unread counter.
 * The constructor starts the first page at once and subscribes to three subjects the view pushes
 * into. A click marks the notification read, refreshes the list, then re-emits it for opening;
 * load-more retries and full retries go to the loader. Item lists reach the view on the main
 * scheduler. Mark-all-as-read reloads and refreshes the counter only when the service reports
 * success.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.commons.rx.recycler.RecyclerViewPositionInfo;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.UserSessionManager;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class NotificationsPresenter {

    private final NotificationsLoader loader;
    private final UserSessionManager userSessionManager;
    private final SchedulerProvider schedulerProvider;

    private final PublishSubject<Notification> notificationClickSubject = PublishSubject.create();
    /**
     * A PublishSubject does not buffer, so an open event emitted while nothing is subscribed is
     * lost.
     */
    private final PublishSubject<Notification> openNotificationSubject = PublishSubject.create();
    private final PublishSubject<Void> loadMoreRetrySubject = PublishSubject.create();
    private final PublishSubject<Void> retryLoadSubject = PublishSubject.create();

    public NotificationsPresenter(final NotificationsLoader loader,
                                  final UserSessionManager userSessionManager,
                                  final SchedulerProvider schedulerProvider) {
        this.loader = loader;
        this.userSessionManager = userSessionManager;
        this.schedulerProvider = schedulerProvider;

        // Loading starts before any view subscribes, and the loader's BehaviorSubject keeps the
        // result for it.
        loader.loadFirstPage();

        notificationClickSubject
                .subscribe(new Action1<Notification>() {
                    @Override
                    public void call(Notification notification) {
                        // Marks first and refreshes the list, so the row shows as read before the
                        // open event goes out.
                        userSessionManager.notificationsMarker().markAsRead(notification);
                        loader.refreshLocalState();
                        openNotificationSubject.onNext(notification);
                    }
                });

        loadMoreRetrySubject
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        loader.loadNextPage();
                    }
                });

        retryLoadSubject
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        loader.loadFirstPage();
                    }
                });
    }

    public Observable<List<AdapterItem>> itemsObservable() {
        // Loader lists can be emitted on the io scheduler, so delivery is moved to the main thread
        // for the adapter.
        return loader.itemsObservable().observeOn(schedulerProvider.main());
    }

    public Observable<Notification> openNotificationObservable() {
        return openNotificationSubject;
    }

    public Observer<Notification> notificationClickObserver() {
        return notificationClickSubject;
    }

    public Observer<Void> loadMoreRetryObserver() {
        return loadMoreRetrySubject;
    }

    public Observer<Void> retryLoadObserver() {
        return retryLoadSubject;
    }

    public void reload() {
        loader.reload();
        userSessionManager.unreadNotificationsManager().refreshCounter();
    }

    public void loadNextPage(final RecyclerViewPositionInfo recyclerViewPositionInfo) {
        // Loads when the last visible index passes the item count minus 5. With 20 items, index 16
        // triggers (16 > 15) and 15 does not.
        if (recyclerViewPositionInfo.getLastVisibleItem() > recyclerViewPositionInfo.getAdaterItemCount() - 5) {
            loader.loadNextPage();
        }
    }

    public void markAllAsRead() {
        userSessionManager.notificationsMarker().markAllAsRead()
                .observeOn(schedulerProvider.main())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            // Nothing happens on failure; the list and counter are left as they
                            // were.
                            loader.reload();
                            userSessionManager.unreadNotificationsManager().refreshCounter();
                        }
                    }
                });
    }
}
