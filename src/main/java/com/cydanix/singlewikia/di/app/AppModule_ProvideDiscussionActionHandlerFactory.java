/*
 * Exposes AppModule.provideDiscussionActionHandler through the Factory interface, calling the
 * argument-free module method whenever a handler is requested.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.action.DiscussionActionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDiscussionActionHandlerFactory implements Factory<DiscussionActionHandler> {
  private final AppModule module;

  public AppModule_ProvideDiscussionActionHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DiscussionActionHandler get() {
    // No result is stored, so each get asks the module again; a null handler throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDiscussionActionHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideDiscussionActionHandlerFactory create(AppModule module) {
    return new AppModule_ProvideDiscussionActionHandlerFactory(module);
  }

  /**
   * Performs the same call and null check on a supplied module without creating a factory.
   */
  public static DiscussionActionHandler proxyProvideDiscussionActionHandler(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDiscussionActionHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
