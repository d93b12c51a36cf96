/*
 * Produces AppInfoProvider objects by fetching a Context from its provider at request time and
 * handing it to AppModule.provideAppInfoProvider, rejecting a null result.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.tracker.provider.AppInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppInfoProviderFactory implements Factory<AppInfoProvider> {
  private final AppModule module;
  /**
   * Stored as a Provider, so the context is looked up only when get runs, not when the factory is
   * constructed.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppInfoProviderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppInfoProvider get() {
    // Each get resolves contextProvider again and calls the module again; a null return throws
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideAppInfoProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAppInfoProviderFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAppInfoProviderFactory(module, contextProvider);
  }

  /**
   * Takes the context directly, skipping the provider lookup but keeping the same null check.
   */
  public static AppInfoProvider proxyProvideAppInfoProvider(AppModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideAppInfoProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
