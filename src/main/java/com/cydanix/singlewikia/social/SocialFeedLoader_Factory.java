/*
 * Dagger factory for SocialFeedLoader that holds a Provider for each of its three dependencies and
 * resolves them only when get() is called. Each get() asks every Provider once and builds a new
 * loader. Whether dependencies are shared between loaders therefore depends on the Providers
 * themselves.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.social.api.SocialFeedProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialFeedLoader_Factory implements Factory<SocialFeedLoader> {
  private final Provider<SocialFeedProvider> socialFeedProvider;

  private final Provider<NetworkStateProvider> networkStateProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SocialFeedLoader_Factory(
      Provider<SocialFeedProvider> socialFeedProvider,
      Provider<NetworkStateProvider> networkStateProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.socialFeedProvider = socialFeedProvider;
    this.networkStateProvider = networkStateProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SocialFeedLoader get() {
    // Argument order must match the SocialFeedLoader constructor: feed provider, network state,
    // then schedulers.
    return new SocialFeedLoader(socialFeedProvider.get(), networkStateProvider.get(), schedulerProvider.get());
  }

  public static SocialFeedLoader_Factory create(
      Provider<SocialFeedProvider> socialFeedProvider,
      Provider<NetworkStateProvider> networkStateProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SocialFeedLoader_Factory(socialFeedProvider, networkStateProvider, schedulerProvider);
  }
}
