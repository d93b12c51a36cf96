/*
 * Dagger Factory for ServicesUrlProvider. Both get() and the static proxy call
 * OkHttpModule.providesServicesUrlProvider on the given module and throw NullPointerException with
 * a fixed message if it returns null. Each call produces a new ServicesUrlProvider, because the
 * module method constructs one every time and nothing is stored here.
 */
package com.cydanix.singlewikia.di.http;

import com.cydanix.singlewikia.config.ServicesUrlProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpModule_ProvidesServicesUrlProviderFactory implements Factory<ServicesUrlProvider> {
  private final OkHttpModule module;

  public OkHttpModule_ProvidesServicesUrlProviderFactory(OkHttpModule module) {
    this.module = module;
  }

  @Override
  public ServicesUrlProvider get() {
    return Preconditions.checkNotNull(module.providesServicesUrlProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvidesServicesUrlProviderFactory create(OkHttpModule module) {
    return new OkHttpModule_ProvidesServicesUrlProviderFactory(module);
  }

  public static ServicesUrlProvider proxyProvidesServicesUrlProvider(OkHttpModule instance) {
    return Preconditions.checkNotNull(instance.providesServicesUrlProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
