/*
 * Dagger Factory for GdprInfoProvider that takes a GdprManager and a GeoContinentCodeProvider from
 * its providers and hands them to GdprModule.provideGdprInfoProvider. Each get() yields a new
 * delegating object from the module; the static proxy does the same with values the caller already
 * has.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprManager;
import com.cydanix.library.GdprInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideGdprInfoProviderFactory implements Factory<GdprInfoProvider> {
  private final GdprModule module;

  private final Provider<GdprManager> gdprManagerProvider;

  private final Provider<GeoContinentCodeProvider> continentCodeProvider;

  public GdprModule_ProvideGdprInfoProviderFactory(GdprModule module,
      Provider<GdprManager> gdprManagerProvider,
      Provider<GeoContinentCodeProvider> continentCodeProvider) {
    this.module = module;
    this.gdprManagerProvider = gdprManagerProvider;
    this.continentCodeProvider = continentCodeProvider;
  }

  @Override
  public GdprInfoProvider get() {
    // The manager is resolved before the continent code provider; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideGdprInfoProvider(gdprManagerProvider.get(), continentCodeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_ProvideGdprInfoProviderFactory create(GdprModule module,
      Provider<GdprManager> gdprManagerProvider,
      Provider<GeoContinentCodeProvider> continentCodeProvider) {
    return new GdprModule_ProvideGdprInfoProviderFactory(module, gdprManagerProvider, continentCodeProvider);
  }

  /**
   * Proxies {@link GdprModule#provideGdprInfoProvider(GdprManager, GeoContinentCodeProvider)}.
   */
  public static GdprInfoProvider proxyProvideGdprInfoProvider(GdprModule instance,
      GdprManager gdprManager, GeoContinentCodeProvider continentCodeProvider) {
    // The caller supplies both dependencies, so neither provider is consulted; the null check
    // matches get().
    return Preconditions.checkNotNull(instance.provideGdprInfoProvider(gdprManager, continentCodeProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
