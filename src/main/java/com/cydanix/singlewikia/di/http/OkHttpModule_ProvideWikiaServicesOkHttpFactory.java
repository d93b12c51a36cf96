/*
 * Dagger Factory for the @WikiaServices OkHttpClient. get() draws a Cache and an AuthInterceptor
 * from its providers, passes both to OkHttpModule.provideWikiaServicesOkHttp, and throws
 * NullPointerException with a fixed message if the module returns null. The static proxy makes the
 * same call with values the caller supplies.
 */
package com.cydanix.singlewikia.di.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpModule_ProvideWikiaServicesOkHttpFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  /**
   * Supplies the default Cache, which this client shares with the unqualified client.
   */
  private final Provider<Cache> cacheProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public OkHttpModule_ProvideWikiaServicesOkHttpFactory(
      OkHttpModule module,
      Provider<Cache> cacheProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  /**
   * Nothing is cached here: every call asks both providers again and builds a new client.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideWikiaServicesOkHttp(cacheProvider.get(), authInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvideWikiaServicesOkHttpFactory create(
      OkHttpModule module,
      Provider<Cache> cacheProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new OkHttpModule_ProvideWikiaServicesOkHttpFactory(
        module, cacheProvider, authInterceptorProvider);
  }

  public static OkHttpClient proxyProvideWikiaServicesOkHttp(
      OkHttpModule instance, Cache cache, AuthInterceptor authInterceptor) {
    return Preconditions.checkNotNull(instance.provideWikiaServicesOkHttp(cache, authInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
