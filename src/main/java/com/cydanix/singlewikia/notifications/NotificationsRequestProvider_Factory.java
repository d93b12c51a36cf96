/*
 * Builds a new NotificationsRequestProvider on each get() from the NetworkStateProvider its
 * provider supplies; create is a static form of the constructor.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.util.NetworkStateProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsRequestProvider_Factory implements Factory<NotificationsRequestProvider> {
  private final Provider<NetworkStateProvider> networkStateProvider;

  public NotificationsRequestProvider_Factory(Provider<NetworkStateProvider> networkStateProvider) {
    this.networkStateProvider = networkStateProvider;
  }

  @Override
  public NotificationsRequestProvider get() {
    // There is no caching here: each call asks the provider again and constructs a new instance.
    return new NotificationsRequestProvider(networkStateProvider.get());
  }

  public static NotificationsRequestProvider_Factory create(
      Provider<NetworkStateProvider> networkStateProvider) {
    return new NotificationsRequestProvider_Factory(networkStateProvider);
  }
}
