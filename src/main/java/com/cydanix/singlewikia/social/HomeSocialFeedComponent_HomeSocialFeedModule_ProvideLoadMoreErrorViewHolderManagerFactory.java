/*
 * Builds the view holder manager for a failed load of further feed items. get fetches a presenter
 * from its provider, and the module passes that presenter's load-more retry observer into a new
 * manager. The observer is separate from the one the initial load error rows use, so the two kinds
 * of retry arrive on different streams.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.recycler.adapter.ViewHolderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreErrorViewHolderManagerFactory implements Factory<ViewHolderManager> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;
  private final Provider<HomeSocialFeedPresenter> presenterProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreErrorViewHolderManagerFactory(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<HomeSocialFeedPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ViewHolderManager get() {
    // Each call resolves the presenter and asks the module again. A null result ends in a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLoadMoreErrorViewHolderManager(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreErrorViewHolderManagerFactory create(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<HomeSocialFeedPresenter> presenterProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreErrorViewHolderManagerFactory(module, presenterProvider);
  }

  /** Proxies {@link HomeSocialFeedComponent.HomeSocialFeedModule#provideLoadMoreErrorViewHolderManager(HomeSocialFeedPresenter)}. */
  public static ViewHolderManager proxyProvideLoadMoreErrorViewHolderManager(HomeSocialFeedComponent.HomeSocialFeedModule instance, HomeSocialFeedPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.provideLoadMoreErrorViewHolderManager(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
