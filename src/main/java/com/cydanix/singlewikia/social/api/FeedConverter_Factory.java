/*
 * Dagger factory that builds a new FeedConverter on each get, taking the PostTypeParser from the
 * supplied provider at that moment rather than when the factory is made.
 */
package com.cydanix.singlewikia.social.api;

import com.cydanix.singlewikia.social.model.PostTypeParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedConverter_Factory implements Factory<FeedConverter> {
  private final Provider<PostTypeParser> postTypeParserProvider;

  public FeedConverter_Factory(Provider<PostTypeParser> postTypeParserProvider) {
    this.postTypeParserProvider = postTypeParserProvider;
  }

  @Override
  public FeedConverter get() {
    return new FeedConverter(postTypeParserProvider.get());
  }

  public static FeedConverter_Factory create(Provider<PostTypeParser> postTypeParserProvider) {
    return new FeedConverter_Factory(postTypeParserProvider);
  }
}
