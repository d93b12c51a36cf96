/*
 * Holds the current user session graph as a single app-wide object. startSession builds a fresh
 * UserSessionComponent for a user and site, then refreshes that session's counter. The accessors
 * read from that component, so startSession must run before any of them; until then
 * sessionComponent is null and the accessors throw.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsMarker;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
public class UserSessionManager {

    private final UserSessionComponent.Builder builder;
    private UserSessionComponent sessionComponent;

    @Inject
    public UserSessionManager(UserSessionComponent.Builder builder) {
        this.builder = builder;
    }

    public void startSession(@Nullable String userId, @NotNull String siteId) {
        // On a repeated start, clear is called on the old session's counter before the component
        // is replaced.
        if(sessionComponent != null) {
            clearSessionComponent();
        }
        sessionComponent = builder.sessionModule(new UserSessionModule(userId, siteId)).build();
        loadUnreadNotificationsCount();
    }

    private void clearSessionComponent() {
        sessionComponent.unreadNotificationsCounter().clear();
    }

    private void loadUnreadNotificationsCount() {
        // The refresh runs on the component just built, because this is called after the
        // assignment on the line above.
        unreadNotificationsManager().refreshCounter();
    }

    public NotificationCounter unreadNotificationsManager() {
        return sessionComponent.unreadNotificationsCounter();
    }

    public NotificationsMarker notificationsMarker() {
        return sessionComponent.notificationsMarker();
    }
}
