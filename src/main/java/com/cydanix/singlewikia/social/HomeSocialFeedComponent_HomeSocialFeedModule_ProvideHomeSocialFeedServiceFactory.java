/*
 * Supplies the HomeSocialFeedService by giving the Retrofit instance from its provider to the
 * module, which asks Retrofit to build the service interface. The factory itself keeps no
 * instance, so repeated get calls create the service again unless something around the factory
 * shares it.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.api.service.HomeSocialFeedService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvideHomeSocialFeedServiceFactory implements Factory<HomeSocialFeedService> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;
  private final Provider<Retrofit> retrofitProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvideHomeSocialFeedServiceFactory(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeSocialFeedService get() {
    // Retrofit is fetched from the provider on every call. A null service from the module becomes
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideHomeSocialFeedService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvideHomeSocialFeedServiceFactory create(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<Retrofit> retrofitProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvideHomeSocialFeedServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link HomeSocialFeedComponent.HomeSocialFeedModule#provideHomeSocialFeedService(Retrofit)}. */
  public static HomeSocialFeedService proxyProvideHomeSocialFeedService(HomeSocialFeedComponent.HomeSocialFeedModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideHomeSocialFeedService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
