/*
 * Dagger Factory for the @ForGlide OkHttpClient. get() pulls a Context and the image Cache from
 * its providers, passes them to OkHttpModule.provideGlideOkHttp, and throws NullPointerException
 * on a null result. The static create method wraps the same arguments. The proxy method calls the
 * module directly with values the caller already holds.
 */
package com.cydanix.singlewikia.di.http;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpModule_ProvideGlideOkHttpFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Cache> imageCacheProvider;

  public OkHttpModule_ProvideGlideOkHttpFactory(
      OkHttpModule module,
      Provider<Context> contextProvider,
      Provider<Cache> imageCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.imageCacheProvider = imageCacheProvider;
  }

  /**
   * Each call asks both providers again and builds a new client; this class keeps no result
   * between calls.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideGlideOkHttp(contextProvider.get(), imageCacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvideGlideOkHttpFactory create(
      OkHttpModule module,
      Provider<Context> contextProvider,
      Provider<Cache> imageCacheProvider) {
    return new OkHttpModule_ProvideGlideOkHttpFactory(module, contextProvider, imageCacheProvider);
  }

  public static OkHttpClient proxyProvideGlideOkHttp(
      OkHttpModule instance, Context context, Cache cache) {
    return Preconditions.checkNotNull(instance.provideGlideOkHttp(context, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
