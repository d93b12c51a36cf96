/*
 * Supplies the SocialFeedProvider by resolving a FeedRequestProvider, a FeedConverter and a
 * HomeModuleDataProvider, then passing them to the module's provideSocialFeedProvider. The three
 * Providers are kept from construction and queried on every get(), so each request resolves them
 * anew unless those Providers cache. A static proxy performs the same null-checked module call for
 * callers that already hold the three values.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.singlewikia.social.api.FeedConverter;
import com.cydanix.singlewikia.social.api.FeedRequestProvider;
import com.cydanix.singlewikia.social.api.SocialFeedProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvideSocialFeedProviderFactory
    implements Factory<SocialFeedProvider> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;

  /**
   * The fields feedRequestProvider and homeModuleDataProvider hold Providers, not the objects
   * themselves. Call get() on them to obtain the values.
   */
  private final Provider<FeedRequestProvider> feedRequestProvider;

  private final Provider<FeedConverter> converterProvider;

  private final Provider<HomeModuleDataProvider> homeModuleDataProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvideSocialFeedProviderFactory(
      HomeSocialFeedComponent.HomeSocialFeedModule module,
      Provider<FeedRequestProvider> feedRequestProvider,
      Provider<FeedConverter> converterProvider,
      Provider<HomeModuleDataProvider> homeModuleDataProvider) {
    this.module = module;
    this.feedRequestProvider = feedRequestProvider;
    this.converterProvider = converterProvider;
    this.homeModuleDataProvider = homeModuleDataProvider;
  }

  @Override
  public SocialFeedProvider get() {
    // Resolution runs in the module method's parameter order: request provider, converter, then
    // home data provider. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSocialFeedProvider(
            feedRequestProvider.get(), converterProvider.get(), homeModuleDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvideSocialFeedProviderFactory create(
      HomeSocialFeedComponent.HomeSocialFeedModule module,
      Provider<FeedRequestProvider> feedRequestProvider,
      Provider<FeedConverter> converterProvider,
      Provider<HomeModuleDataProvider> homeModuleDataProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvideSocialFeedProviderFactory(
        module, feedRequestProvider, converterProvider, homeModuleDataProvider);
  }

  /**
   * Bypasses the Providers entirely, taking arguments that are already built.
   */
  public static SocialFeedProvider proxyProvideSocialFeedProvider(
      HomeSocialFeedComponent.HomeSocialFeedModule instance,
      FeedRequestProvider feedRequestProvider,
      FeedConverter converter,
      HomeModuleDataProvider homeModuleDataProvider) {
    return Preconditions.checkNotNull(
        instance.provideSocialFeedProvider(feedRequestProvider, converter, homeModuleDataProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
