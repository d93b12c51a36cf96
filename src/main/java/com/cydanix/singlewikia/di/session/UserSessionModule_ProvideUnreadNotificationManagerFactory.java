/*
 * Wraps UserSessionModule.provideUnreadNotificationManager as a Factory. Each get call takes the
 * request provider, scheduler provider and site id from their providers, calls the module, and
 * rejects a null result. The static create method builds a factory from the same inputs. The
 * static proxy method applies the same check to arguments that are already resolved.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserSessionModule_ProvideUnreadNotificationManagerFactory
    implements Factory<NotificationCounter> {
  /**
   * The module carries the session's user id, and that id decides which counter type is returned.
   */
  private final UserSessionModule module;

  private final Provider<NotificationsRequestProvider> notificationsRequestProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the string passed as the site id, the third argument to the module method.
   */
  private final Provider<String> siteIdProvider;

  public UserSessionModule_ProvideUnreadNotificationManagerFactory(
      UserSessionModule module,
      Provider<NotificationsRequestProvider> notificationsRequestProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> siteIdProvider) {
    this.module = module;
    this.notificationsRequestProvider = notificationsRequestProvider;
    this.schedulerProvider = schedulerProvider;
    this.siteIdProvider = siteIdProvider;
  }

  @Override
  public NotificationCounter get() {
    // The providers are read in the order of the module's parameters on every call, so each get
    // builds a new counter. A null return throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideUnreadNotificationManager(
            notificationsRequestProvider.get(), schedulerProvider.get(), siteIdProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserSessionModule_ProvideUnreadNotificationManagerFactory create(
      UserSessionModule module,
      Provider<NotificationsRequestProvider> notificationsRequestProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> siteIdProvider) {
    return new UserSessionModule_ProvideUnreadNotificationManagerFactory(
        module, notificationsRequestProvider, schedulerProvider, siteIdProvider);
  }

  /**
   * Static entry for callers that already hold the arguments rather than providers.
   */
  public static NotificationCounter proxyProvideUnreadNotificationManager(
      UserSessionModule instance,
      NotificationsRequestProvider requestProvider,
      SchedulerProvider schedulerProvider,
      String siteId) {
    return Preconditions.checkNotNull(
        instance.provideUnreadNotificationManager(requestProvider, schedulerProvider, siteId),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
