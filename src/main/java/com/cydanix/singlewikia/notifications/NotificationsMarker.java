/*
 * Tracks which notifications the user opened in this session as a set of normalized URI keys.
 * withLocalState returns a copy marked read for any opened one the service still reports unread.
 * markAllAsRead asks the service to mark everything read on the io scheduler and empties the set
 * when it succeeds. The set is used from both the io and main threads, so every access locks on
 * it.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.UserSessionScope;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Marks the user's notifications of the site as read: all of them on the service, and the opened ones
 * at once in the list (the service marks only all at once).
 */
@UserSessionScope
public class NotificationsMarker {

    private final NotificationsRequestProvider requestProvider;
    private final SchedulerProvider schedulerProvider;
    private final String siteId;
    private final NotificationsUrlHelper urlHelper;
    /**
     * Holds urlHelper.getKey values, so URIs that differ only by scheme, query, fragment, trailing
     * slashes or case count as one.
     */
    private final Set<String> readKeys = new HashSet<>();

    @Inject
    public NotificationsMarker(NotificationsRequestProvider requestProvider,
                               SchedulerProvider schedulerProvider,
                               @SiteId String siteId,
                               NotificationsUrlHelper urlHelper) {
        this.requestProvider = requestProvider;
        this.schedulerProvider = schedulerProvider;
        this.siteId = siteId;
        this.urlHelper = urlHelper;
    }

    /**
     * Emits whether the service marked all the notifications as read.
     */
    public Observable<Boolean> markAllAsRead() {
        return requestProvider.markAllAsReadRequest(siteId)
                .map(new Func1<BaseResponse, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse response) {
                        // A null or unsuccessful response emits false rather than failing.
                        return response != null && response.isSuccess();
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // Request errors also become false, so subscribers never receive onError
                        // from this chain.
                        return false;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            synchronized (readKeys) {
                                // Emptied only on success. On failure the opened notifications
                                // keep showing as read.
                                readKeys.clear();
                            }
                        }
                    }
                })
                .subscribeOn(schedulerProvider.io());
    }

    public void markAsRead(Notification notification) {
        synchronized (readKeys) {
            // Every notification with a null or empty URI shares the key "", so opening one of
            // them marks them all.
            readKeys.add(urlHelper.getKey(notification.getUri()));
        }
    }

    /**
     * The notification as the list shows it: read when the user has opened it in this session.
     */
    public Notification withLocalState(Notification notification) {
        final boolean markedAsRead;
        synchronized (readKeys) {
            markedAsRead = readKeys.contains(urlHelper.getKey(notification.getUri()));
        }
        // Returns the same instance when the notification is already read or was not opened.
        // Otherwise it builds a copy of every field with the last argument set to true.
        if (notification.isRead() || !markedAsRead) {
            return notification;
        }
        return new Notification(
                notification.getUri(),
                notification.getActor(),
                notification.getDate(),
                notification.getUniqueActorCount(),
                notification.getCommunity(),
                notification.getNotificationType(),
                notification.getReferredContent(),
                true);
    }
}
