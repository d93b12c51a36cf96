/*
 * Implements Dagger's Factory for DataProvider by calling the module's provideDataProvider. That
 * method takes no dependencies, so only the module is held. Every get() and every call to the
 * static proxy runs the module method again. It fails with a NullPointerException carrying the
 * @Provides message if the method ever returns null.
 */
package com.cydanix.singlewikia.ui.di;

import com.cydanix.singlewikia.deeplink.DataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDataProviderFactory implements Factory<DataProvider> {
  private final DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module;

  public DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDataProviderFactory(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module) {
    this.module = module;
  }

  @Override
  public DataProvider get() {
    return Preconditions.checkNotNull(
        module.provideDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, wrapping the given module.
   */
  public static DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDataProviderFactory create(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module) {
    return new DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDataProviderFactory(module);
  }

  public static DataProvider proxyProvideDataProvider(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
