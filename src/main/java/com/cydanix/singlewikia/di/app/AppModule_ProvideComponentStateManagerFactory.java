/*
 * Exposes AppModule.provideComponentStateManager through the Factory interface; the module method
 * takes no arguments, so the factory holds only the module.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.di.ComponentStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideComponentStateManagerFactory
    implements Factory<ComponentStateManager> {
  private final AppModule module;

  public AppModule_ProvideComponentStateManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ComponentStateManager get() {
    // Every get asks the module again rather than reusing an earlier manager; a null return throws
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideComponentStateManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideComponentStateManagerFactory create(AppModule module) {
    return new AppModule_ProvideComponentStateManagerFactory(module);
  }

  /**
   * Direct call on a given module with the same null check.
   */
  public static ComponentStateManager proxyProvideComponentStateManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideComponentStateManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
