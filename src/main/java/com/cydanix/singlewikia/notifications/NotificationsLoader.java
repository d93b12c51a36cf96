/*
 * Holds the loaded notifications, the next-page cursor and a loading flag, and publishes the
 * list's items through a BehaviorSubject that replays the latest list to each new subscriber.
 * loadFirstPage replaces everything with page one. loadNextPage first shows a loading row, then
 * appends the page named by the server's cursor. Both run request and mapping on the io scheduler
 * and turn a request error or failed response into a state item, so the subject never gets an
 * error. Each notification passes through the session's marker, so opened ones show as read.
 */
package com.cydanix.singlewikia.notifications;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationConnectionErrorItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationEmptyItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadErrorItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreItem;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Loads the user's notifications of the site page by page into the list's items, with the state items
 * (empty, load error, no connection, loading more, load more error).
 */
public class NotificationsLoader {

    /**
     * Only the first request uses it; later pages follow the server's nextPage value.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Never null. An empty list makes getItems emit the empty-state item.
     */
    private List<Notification> notifications = Collections.emptyList();
    /**
     * Null or empty means there is no further page, which stops loadNextPage.
     */
    private String nextPage = null;
    /**
     * True from the start of a request until its list is emitted. It blocks loadNextPage and
     * refreshLocalState, but loadFirstPage starts regardless.
     */
    private boolean isLoading = false;

    private final BehaviorSubject<List<AdapterItem>> itemsSubject = BehaviorSubject.create();

    private final NotificationsRequestProvider requestProvider;
    private final UserSessionManager userSessionManager;
    private final String siteId;
    private final SchedulerProvider schedulerProvider;

    public NotificationsLoader(NotificationsRequestProvider requestProvider,
                               UserSessionManager userSessionManager,
                               String siteId,
                               SchedulerProvider schedulerProvider) {
        this.requestProvider = requestProvider;
        this.userSessionManager = userSessionManager;
        this.siteId = siteId;
        this.schedulerProvider = schedulerProvider;
    }

    public void loadFirstPage() {
        isLoading = true;

        requestProvider.notificationsRequest(siteId, PAGE_SIZE, 0)
                .onErrorReturn(NotificationsLoader.<NotificationsResponse>toNull())
                .map(new Func1<NotificationsResponse, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(NotificationsResponse response) {
                        if (isSuccess(response)) {
                            // A successful first page replaces any earlier pages and their cursor.
                            notifications = response.getNotifications();
                            nextPage = response.getNextPage();
                            return getItems();
                        }
                        notifications = Collections.emptyList();
                        nextPage = null;
                        // The error row is chosen by connectivity at mapping time: connected gives
                        // the load error item, offline gives the connection error item. Earlier
                        // notifications are dropped in both cases.
                        return Collections.<AdapterItem>singletonList(requestProvider.isNetworkConnected()
                                ? new NotificationLoadErrorItem() : new NotificationConnectionErrorItem());
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Action1<List<AdapterItem>>() {
                    @Override
                    public void call(List<AdapterItem> list) {
                        itemsSubject.onNext(list);
                        // Cleared only after the list is pushed; until then refreshLocalState
                        // cannot replace it.
                        isLoading = false;
                    }
                });
    }

    public void reload() {
        loadFirstPage();
    }

    public void loadNextPage() {
        if (Strings.isNullOrEmpty(nextPage) || isLoading) {
            return;
        }

        isLoading = true;

        // Shows the current rows plus a loading row at the end before the request starts.
        itemsSubject.onNext(ImmutableList.<AdapterItem>builder()
                .addAll(getItems())
                .add(new NotificationLoadMoreItem())
                .build());

        requestProvider.nextPageRequest(nextPage)
                .onErrorReturn(NotificationsLoader.<NotificationsResponse>toNull())
                .map(new Func1<NotificationsResponse, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(NotificationsResponse response) {
                        if (isSuccess(response)) {
                            // Appends the new page to the loaded ones, so 20 loaded plus 20
                            // arriving gives a list of 40.
                            notifications = ImmutableList.<Notification>builder()
                                    .addAll(notifications)
                                    .addAll(response.getNotifications())
                                    .build();
                            nextPage = response.getNextPage();
                            return getItems();
                        }
                        // On failure the list and cursor are kept, so a retry requests the same
                        // page again. The error row goes after the existing rows.
                        return ImmutableList.<AdapterItem>builder()
                                .addAll(getItems())
                                .add(new NotificationLoadMoreErrorItem())
                                .build();
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Action1<List<AdapterItem>>() {
                    @Override
                    public void call(List<AdapterItem> list) {
                        itemsSubject.onNext(list);
                        isLoading = false;
                    }
                });
    }

    /**
     * Shows again the loaded notifications, with those opened meanwhile as read.
     */
    public void refreshLocalState() {
        // Skipped while loading so the loading row stays. Lists the load builds through getItems
        // carry the read marks anyway.
        if (!isLoading) {
            itemsSubject.onNext(getItems());
        }
    }

    public Observable<List<AdapterItem>> itemsObservable() {
        return itemsSubject;
    }

    private List<AdapterItem> getItems() {
        if (notifications.isEmpty()) {
            return Collections.<AdapterItem>singletonList(new NotificationEmptyItem());
        }
        // Fetched from the session manager on each call, so the current session's read marks
        // apply.
        final NotificationsMarker marker = userSessionManager.notificationsMarker();
        final ImmutableList.Builder<AdapterItem> builder = ImmutableList.builder();
        for (final Notification notification : notifications) {
            builder.add(marker.withLocalState(notification));
        }
        return builder.build();
    }

    private static boolean isSuccess(NotificationsResponse response) {
        // An empty notifications list still counts as success and leads to the empty item.
        return response != null && response.isSuccess() && response.getNotifications() != null;
    }

    /**
     * Generic, so one helper serves onErrorReturn for any response type.
     */
    private static <T> Func1<Throwable, T> toNull() {
        return new Func1<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                return null;
            }
        };
    }
}
