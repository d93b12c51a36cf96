/*
 * Dagger Factory for Retrofit. get() resolves the OkHttpClient, ServicesUrlProvider and Gson
 * providers, hands them to OkHttpModule.provideRetrofit, and throws NullPointerException with a
 * fixed message if that returns null. create() builds the factory from providers. The static proxy
 * calls the module with ready values instead.
 */
package com.cydanix.singlewikia.di.http;

import com.google.gson.Gson;
import com.cydanix.singlewikia.config.ServicesUrlProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class OkHttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final OkHttpModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ServicesUrlProvider> servicesUrlProvider;

  private final Provider<Gson> gsonProvider;

  public OkHttpModule_ProvideRetrofitFactory(
      OkHttpModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ServicesUrlProvider> servicesUrlProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.servicesUrlProvider = servicesUrlProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * All three providers are read on every call and nothing is cached, so each call yields a new
   * Retrofit.
   */
  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(module.provideRetrofit(
        okHttpClientProvider.get(), servicesUrlProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvideRetrofitFactory create(
      OkHttpModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ServicesUrlProvider> servicesUrlProvider,
      Provider<Gson> gsonProvider) {
    return new OkHttpModule_ProvideRetrofitFactory(
        module, okHttpClientProvider, servicesUrlProvider, gsonProvider);
  }

  public static Retrofit proxyProvideRetrofit(
      OkHttpModule instance,
      OkHttpClient okHttpClient,
      ServicesUrlProvider servicesUrlProvider,
      Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(okHttpClient, servicesUrlProvider, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
