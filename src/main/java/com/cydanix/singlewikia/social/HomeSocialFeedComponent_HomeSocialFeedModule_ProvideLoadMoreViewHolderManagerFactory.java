/*
 * Supplies the plain load-more view holder manager. No provider is held, because the module method
 * takes no arguments and builds the manager with no dependencies. Every get call yields a new
 * manager, which then joins the set the adapter is built from.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.recycler.adapter.ViewHolderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreViewHolderManagerFactory implements Factory<ViewHolderManager> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreViewHolderManagerFactory(HomeSocialFeedComponent.HomeSocialFeedModule module) {
    this.module = module;
  }

  @Override
  public ViewHolderManager get() {
    // A null from the module triggers a NullPointerException with this message before anything
    // reaches the set.
    return Preconditions.checkNotNull(
        module.provideLoadMoreViewHolderManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreViewHolderManagerFactory create(HomeSocialFeedComponent.HomeSocialFeedModule module) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreViewHolderManagerFactory(module);
  }

  /** Proxies {@link HomeSocialFeedComponent.HomeSocialFeedModule#provideLoadMoreViewHolderManager()}. */
  public static ViewHolderManager proxyProvideLoadMoreViewHolderManager(HomeSocialFeedComponent.HomeSocialFeedModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLoadMoreViewHolderManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
