/*
 * Supplies the user-session bindings and chooses the notification counter by whether a user id was
 * given. UserSessionManager builds one module per session from the user id and site id it
 * receives.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.notifications.EmptyNotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider;
import com.cydanix.singlewikia.notifications.UnreadNotificationsManager;

import dagger.Provides;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@dagger.Module
public class UserSessionModule {

    private final String userId;
    private final String siteId;

    public UserSessionModule(@Nullable String userId, @NotNull String siteId) {
        this.userId = userId;
        // siteId is required, and null throws NullPointerException here; userId may be null.
        this.siteId = Preconditions.checkNotNull(siteId);
    }

    @Provides
    @UserSessionScope
    public NotificationCounter provideUnreadNotificationManager(NotificationsRequestProvider requestProvider,
                                                                SchedulerProvider schedulerProvider,
                                                                @SiteId String siteId) {
        // A null or empty userId gets an EmptyNotificationCounter. Only a non-empty id such as
        // "42" gets an UnreadNotificationsManager, built with the site id injected under the
        // SiteId qualifier.
        if(Strings.isNullOrEmpty(userId)) {
            return new EmptyNotificationCounter();
        }
        return new UnreadNotificationsManager(requestProvider, schedulerProvider, siteId);
    }
}
