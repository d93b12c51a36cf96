/*
 * Creates the feed Adapter by fetching the whole set of view holder managers from its provider and
 * handing that set to the module's provideAdapter method. Nothing is cached here, so each get call
 * builds a new adapter from the set the provider returns at that moment.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvideAdapterFactory implements Factory<Adapter> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;
  private final Provider<Set<ViewHolderManager>> managersProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvideAdapterFactory(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<Set<ViewHolderManager>> managersProvider) {
    this.module = module;
    this.managersProvider = managersProvider;
  }

  @Override
  public Adapter get() {
    // The set is obtained before the module is called. A null adapter from the module raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAdapter(managersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvideAdapterFactory create(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<Set<ViewHolderManager>> managersProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvideAdapterFactory(module, managersProvider);
  }

  /** Proxies {@link HomeSocialFeedComponent.HomeSocialFeedModule#provideAdapter(Set)}. */
  public static Adapter proxyProvideAdapter(HomeSocialFeedComponent.HomeSocialFeedModule instance, Set<ViewHolderManager> managers) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(managers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
