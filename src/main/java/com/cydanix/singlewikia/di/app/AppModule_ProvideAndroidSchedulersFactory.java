/*
 * Exposes AppModule.provideAndroidSchedulers through the Factory interface, calling the module
 * each time a SchedulerProvider is requested from it.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAndroidSchedulersFactory implements Factory<SchedulerProvider> {
  private final AppModule module;

  public AppModule_ProvideAndroidSchedulersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    // No caching here: each get builds through the module again, and a null return throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideAndroidSchedulers(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAndroidSchedulersFactory create(AppModule module) {
    return new AppModule_ProvideAndroidSchedulersFactory(module);
  }

  /**
   * Runs the same call and null check directly on a given module, without a factory.
   */
  public static SchedulerProvider proxyProvideAndroidSchedulers(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAndroidSchedulers(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
