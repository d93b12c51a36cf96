/*
 * Builds the view holder manager shown when the feed fails to load. get takes a presenter from its
 * provider and lets the module wrap the presenter's retry-load observer, the same observer the
 * connection-error row uses, in a new LoadErrorViewHolderManager. The result becomes one member of
 * the manager set behind the adapter.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.recycler.adapter.ViewHolderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadErrorViewHolderManagerFactory implements Factory<ViewHolderManager> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;
  private final Provider<HomeSocialFeedPresenter> presenterProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadErrorViewHolderManagerFactory(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<HomeSocialFeedPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ViewHolderManager get() {
    // The presenter is resolved before the module is called. A null manager fails immediately with
    // a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLoadErrorViewHolderManager(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadErrorViewHolderManagerFactory create(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<HomeSocialFeedPresenter> presenterProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadErrorViewHolderManagerFactory(module, presenterProvider);
  }

  /** Proxies {@link HomeSocialFeedComponent.HomeSocialFeedModule#provideLoadErrorViewHolderManager(HomeSocialFeedPresenter)}. */
  public static ViewHolderManager proxyProvideLoadErrorViewHolderManager(HomeSocialFeedComponent.HomeSocialFeedModule instance, HomeSocialFeedPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.provideLoadErrorViewHolderManager(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
