/*
 * Makes a new NotificationsMarker on each get() by pulling one value from each of four providers;
 * create is a static shortcut for the constructor.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsMarker_Factory implements Factory<NotificationsMarker> {
  private final Provider<NotificationsRequestProvider> requestProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<String> siteIdProvider;

  private final Provider<NotificationsUrlHelper> urlHelperProvider;

  public NotificationsMarker_Factory(
      Provider<NotificationsRequestProvider> requestProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> siteIdProvider,
      Provider<NotificationsUrlHelper> urlHelperProvider) {
    this.requestProvider = requestProvider;
    this.schedulerProvider = schedulerProvider;
    this.siteIdProvider = siteIdProvider;
    this.urlHelperProvider = urlHelperProvider;
  }

  @Override
  public NotificationsMarker get() {
    // Arguments follow the constructor's order: request provider, scheduler provider, site id, URL
    // helper. Nothing is cached here, so each get() calls every provider again.
    return new NotificationsMarker(
        requestProvider.get(), schedulerProvider.get(), siteIdProvider.get(), urlHelperProvider.get());
  }

  public static NotificationsMarker_Factory create(
      Provider<NotificationsRequestProvider> requestProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> siteIdProvider,
      Provider<NotificationsUrlHelper> urlHelperProvider) {
    return new NotificationsMarker_Factory(
        requestProvider, schedulerProvider, siteIdProvider, urlHelperProvider);
  }
}
