/*
 * Exposes AppModule.provideModerationRequestCallableFactory as a Dagger Factory. The only state is
 * the module reference, and the module method takes no arguments. get() and the static proxy both
 * call it directly and turn a null result into a NullPointerException.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.helper.ModerationRequestCallableFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideModerationRequestCallableFactoryFactory implements Factory<ModerationRequestCallableFactory> {
  private final AppModule module;

  public AppModule_ProvideModerationRequestCallableFactoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ModerationRequestCallableFactory get() {
    // Calls the module on every request, and rejects null with the message shown.
    return Preconditions.checkNotNull(
        module.provideModerationRequestCallableFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideModerationRequestCallableFactoryFactory create(AppModule module) {
    return new AppModule_ProvideModerationRequestCallableFactoryFactory(module);
  }

  /**
   * Usable without a factory instance. The caller supplies the module, and the result gets the
   * same non-null check.
   */
  public static ModerationRequestCallableFactory proxyProvideModerationRequestCallableFactory(
      AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideModerationRequestCallableFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
