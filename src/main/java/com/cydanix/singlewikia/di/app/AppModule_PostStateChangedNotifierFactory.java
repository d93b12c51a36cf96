/*
 * Exposes AppModule.postStateChangedNotifier through Dagger's Factory interface, so the graph can
 * obtain the notifier on demand from the module instance it holds.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.helper.PostStateChangedNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_PostStateChangedNotifierFactory implements Factory<PostStateChangedNotifier> {
  private final AppModule module;

  public AppModule_PostStateChangedNotifierFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PostStateChangedNotifier get() {
    // Calls the module method on every get without keeping the result; Preconditions.checkNotNull
    // throws NullPointerException with this message if it returns null.
    return Preconditions.checkNotNull(
        module.postStateChangedNotifier(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_PostStateChangedNotifierFactory create(AppModule module) {
    return new AppModule_PostStateChangedNotifierFactory(module);
  }

  /**
   * Same call and check for a supplied module instance, usable without creating a factory object.
   */
  public static PostStateChangedNotifier proxyPostStateChangedNotifier(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.postStateChangedNotifier(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
