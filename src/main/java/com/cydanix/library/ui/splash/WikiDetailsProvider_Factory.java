/*
 * Builds a new WikiDetailsProvider from an injected OkHttpClient provider each time get is called;
 * create is a static shortcut for the constructor.
 */
package com.cydanix.library.ui.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WikiDetailsProvider_Factory implements Factory<WikiDetailsProvider> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public WikiDetailsProvider_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public WikiDetailsProvider get() {
    // Asks the provider for a client on every call; this factory keeps no instance of its own.
    return new WikiDetailsProvider(okHttpClientProvider.get());
  }

  public static WikiDetailsProvider_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new WikiDetailsProvider_Factory(okHttpClientProvider);
  }
}
