/*
 * Dagger Factory for the unqualified OkHttpClient. get() takes a Cache from its provider, passes
 * it to OkHttpModule.provideOkHttp, and throws NullPointerException if the module returns null.
 * The proxy method does the same with a Cache the caller supplies, bypassing the provider.
 */
package com.cydanix.singlewikia.di.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  private final Provider<Cache> cacheProvider;

  public OkHttpModule_ProvideOkHttpFactory(
      OkHttpModule module,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  /**
   * No result is stored, so every call builds a fresh client from the module and a freshly
   * obtained Cache.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.provideOkHttp(cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvideOkHttpFactory create(
      OkHttpModule module,
      Provider<Cache> cacheProvider) {
    return new OkHttpModule_ProvideOkHttpFactory(module, cacheProvider);
  }

  public static OkHttpClient proxyProvideOkHttp(OkHttpModule instance, Cache cache) {
    return Preconditions.checkNotNull(instance.provideOkHttp(cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
