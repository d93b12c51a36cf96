/*
 * Builds the ViewHolderManager for posts by pulling a presenter and a tracker from their Providers
 * and handing both to the module's providePostViewHolderManager. The Providers are stored at
 * construction and read on every get(). Whether the same presenter and tracker come back each time
 * therefore depends on how those Providers are bound, not on this class.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.recycler.adapter.ViewHolderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePostViewHolderManagerFactory
    implements Factory<ViewHolderManager> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;

  private final Provider<HomeSocialFeedPresenter> presenterProvider;

  private final Provider<HomeSocialFeedTracker> trackerProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePostViewHolderManagerFactory(
      HomeSocialFeedComponent.HomeSocialFeedModule module,
      Provider<HomeSocialFeedPresenter> presenterProvider,
      Provider<HomeSocialFeedTracker> trackerProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ViewHolderManager get() {
    // The presenter is fetched before the tracker, in argument order. A null return from the
    // module throws NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.providePostViewHolderManager(presenterProvider.get(), trackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePostViewHolderManagerFactory create(
      HomeSocialFeedComponent.HomeSocialFeedModule module,
      Provider<HomeSocialFeedPresenter> presenterProvider,
      Provider<HomeSocialFeedTracker> trackerProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePostViewHolderManagerFactory(
        module, presenterProvider, trackerProvider);
  }

  /**
   * Makes the same null-checked call with already-resolved arguments, skipping the Providers.
   */
  public static ViewHolderManager proxyProvidePostViewHolderManager(
      HomeSocialFeedComponent.HomeSocialFeedModule instance,
      HomeSocialFeedPresenter presenter,
      HomeSocialFeedTracker tracker) {
    return Preconditions.checkNotNull(
        instance.providePostViewHolderManager(presenter, tracker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
