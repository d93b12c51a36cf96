/*
 * Supplies a NetworkStateProvider by passing an Android Context to AppModule.provideNetworkState.
 * The Context is held behind a Provider and resolved only when get() runs. Each get() therefore
 * resolves it again and calls the module again.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.api.util.NetworkStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNetworkStateFactory implements Factory<NetworkStateProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetworkStateFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStateProvider get() {
    // The Context is fetched here, at request time, not when the factory was created. A null
    // provider from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNetworkState(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideNetworkStateFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideNetworkStateFactory(module, contextProvider);
  }

  /**
   * Direct path for a caller holding both the module and a Context. No Provider is involved, and
   * the same null check applies.
   */
  public static NetworkStateProvider proxyProvideNetworkState(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideNetworkState(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
