/*
 * Declares the object graph for one user session. It is built from a UserSessionModule through its
 * Builder and exposes the notification counter and marker. Objects marked UserSessionScope are
 * shared within one component instance.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsMarker;

import dagger.Subcomponent;

@Subcomponent(
        modules = {
                UserSessionModule.class
        }
)
@UserSessionScope
public interface UserSessionComponent {

    NotificationCounter unreadNotificationsCounter();

    NotificationsMarker notificationsMarker();

    @Subcomponent.Builder
    interface Builder {

        Builder sessionModule(UserSessionModule module);

        UserSessionComponent build();
    }
}
