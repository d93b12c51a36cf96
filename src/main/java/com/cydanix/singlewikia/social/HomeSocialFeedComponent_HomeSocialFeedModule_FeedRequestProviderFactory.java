/*
 * Produces FeedRequestProviders by passing the feed service from its provider into the module's
 * feedRequestProvider method. The factory stores only the module and the service provider and
 * keeps no result. Every get call therefore fetches a service and builds a new request provider.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.api.service.HomeSocialFeedService;
import com.cydanix.singlewikia.social.api.FeedRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_FeedRequestProviderFactory implements Factory<FeedRequestProvider> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;
  private final Provider<HomeSocialFeedService> feedServiceProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_FeedRequestProviderFactory(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<HomeSocialFeedService> feedServiceProvider) {
    this.module = module;
    this.feedServiceProvider = feedServiceProvider;
  }

  @Override
  public FeedRequestProvider get() {
    // The service is fetched first and then handed to the module. A null result from the module
    // stops here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.feedRequestProvider(feedServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_FeedRequestProviderFactory create(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<HomeSocialFeedService> feedServiceProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_FeedRequestProviderFactory(module, feedServiceProvider);
  }

  /** Proxies {@link HomeSocialFeedComponent.HomeSocialFeedModule#feedRequestProvider(HomeSocialFeedService)}. */
  public static FeedRequestProvider proxyFeedRequestProvider(HomeSocialFeedComponent.HomeSocialFeedModule instance, HomeSocialFeedService feedService) {
    return Preconditions.checkNotNull(
        instance.feedRequestProvider(feedService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
