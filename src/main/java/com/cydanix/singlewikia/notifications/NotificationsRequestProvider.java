/*
 * Wraps the notifications service calls. Each method builds a new request object and returns its
 * callObservable(), and isNetworkConnected passes through to the NetworkStateProvider. Marked
 * @Singleton, so the injector shares one instance.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.model.notifications.UnreadCount;
import com.cydanix.api.request.notifications.MarkAllAsReadRequest;
import com.cydanix.api.request.notifications.NotificationsRequest;
import com.cydanix.api.request.notifications.UnreadCountRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.api.util.NetworkStateProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The on-site notifications service calls.
 */
@Singleton
public class NotificationsRequestProvider {

    private final NetworkStateProvider networkStateProvider;

    @Inject
    public NotificationsRequestProvider(NetworkStateProvider networkStateProvider) {
        this.networkStateProvider = networkStateProvider;
    }

    /**
     * limit is the page size and page the page index; the loader passes 20 and 0.
     */
    public Observable<NotificationsResponse> notificationsRequest(String siteId, int limit, int page) {
        return new NotificationsRequest(siteId, limit, page).callObservable();
    }

    public Observable<NotificationsResponse> nextPageRequest(String nextPage) {
        // Takes the next-page value from an earlier response as it is, with no site id.
        return new NotificationsRequest(nextPage).callObservable();
    }

    public Observable<UnreadCount> unreadCountRequest(String siteId) {
        return new UnreadCountRequest(siteId).callObservable();
    }

    public Observable<BaseResponse> markAllAsReadRequest(String siteId) {
        return new MarkAllAsReadRequest(siteId).callObservable();
    }

    public boolean isNetworkConnected() {
        // Read at the time of the call; the loader uses it to pick between its two error items.
        return networkStateProvider.isNetworkConnected();
    }
}
