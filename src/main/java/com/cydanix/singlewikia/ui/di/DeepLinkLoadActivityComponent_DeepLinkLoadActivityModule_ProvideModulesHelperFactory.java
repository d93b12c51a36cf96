/*
 * Implements Dagger's Factory for ModulesHelper by delegating to the module's provideModulesHelper
 * with the Context from the held provider. Each get() asks the provider for the Context again and
 * yields a new ModulesHelper, since the module method constructs one per call. The static proxy
 * does the same with a Context the caller supplies. Both throw a NullPointerException if the
 * module ever returns null.
 */
package com.cydanix.singlewikia.ui.di;

import android.content.Context;

import com.cydanix.singlewikia.module.ModulesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideModulesHelperFactory implements Factory<ModulesHelper> {
  private final DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module;
  private final Provider<Context> contextProvider;

  public DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideModulesHelperFactory(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ModulesHelper get() {
    return Preconditions.checkNotNull(
        module.provideModulesHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideModulesHelperFactory create(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module,
      Provider<Context> contextProvider) {
    return new DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideModulesHelperFactory(module, contextProvider);
  }

  public static ModulesHelper proxyProvideModulesHelper(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideModulesHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
