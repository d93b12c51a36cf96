/*
 * Dagger factory for SocialFeedProvider that pulls the request provider, converter and site id
 * from their providers on every get. Each call therefore yields a new SocialFeedProvider built
 * from whatever those providers return at that moment, and a different site id provider changes
 * which site is loaded.
 */
package com.cydanix.singlewikia.social.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialFeedProvider_Factory implements Factory<SocialFeedProvider> {
  private final Provider<FeedRequestProvider> feedRequestProvider;
  private final Provider<FeedConverter> feedConverterProvider;
  private final Provider<String> siteIdProvider;

  public SocialFeedProvider_Factory(Provider<FeedRequestProvider> feedRequestProvider, Provider<FeedConverter> feedConverterProvider, Provider<String> siteIdProvider) {
    this.feedRequestProvider = feedRequestProvider;
    this.feedConverterProvider = feedConverterProvider;
    this.siteIdProvider = siteIdProvider;
  }

  @Override
  public SocialFeedProvider get() {
    return new SocialFeedProvider(feedRequestProvider.get(), feedConverterProvider.get(), siteIdProvider.get());
  }

  /**
   * Arguments are in the same order as the SocialFeedProvider constructor: request provider,
   * converter, then site id.
   */
  public static SocialFeedProvider_Factory create(Provider<FeedRequestProvider> feedRequestProvider, Provider<FeedConverter> feedConverterProvider, Provider<String> siteIdProvider) {
    return new SocialFeedProvider_Factory(feedRequestProvider, feedConverterProvider, siteIdProvider);
  }
}
