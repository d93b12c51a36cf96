/*
 * Supplies the ViewHolderManager returned by the module's provideLoadViewHolderManager method, so
 * the dependency graph can request it through the Factory interface. The module is fixed at
 * construction. Each get() call asks the module again and rejects a null result.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.recycler.adapter.ViewHolderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadViewHolderManagerFactory
    implements Factory<ViewHolderManager> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadViewHolderManagerFactory(
      HomeSocialFeedComponent.HomeSocialFeedModule module) {
    this.module = module;
  }

  @Override
  public ViewHolderManager get() {
    return Preconditions.checkNotNull(
        module.provideLoadViewHolderManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadViewHolderManagerFactory create(
      HomeSocialFeedComponent.HomeSocialFeedModule module) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadViewHolderManagerFactory(module);
  }

  /**
   * Static route to the same module method for callers that already hold the module. A null result
   * throws NullPointerException with the given message.
   */
  public static ViewHolderManager proxyProvideLoadViewHolderManager(
      HomeSocialFeedComponent.HomeSocialFeedModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLoadViewHolderManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
