/*
 * Dagger Factory for GeoContinentCodeProvider that takes CountryPreferences from its provider and
 * hands it to GdprModule.provideContinentCodeProvider. Each get() calls the module again; the
 * static proxy does the same for a caller that already holds the preferences.
 */
package com.cydanix.singlewikia.gdpr;

import com.cydanix.library.util.CountryPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideContinentCodeProviderFactory implements Factory<GeoContinentCodeProvider> {
  private final GdprModule module;

  private final Provider<CountryPreferences> countryPreferencesProvider;

  public GdprModule_ProvideContinentCodeProviderFactory(GdprModule module,
      Provider<CountryPreferences> countryPreferencesProvider) {
    this.module = module;
    this.countryPreferencesProvider = countryPreferencesProvider;
  }

  @Override
  public GeoContinentCodeProvider get() {
    // A null from the module method throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(module.provideContinentCodeProvider(countryPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_ProvideContinentCodeProviderFactory create(GdprModule module,
      Provider<CountryPreferences> countryPreferencesProvider) {
    return new GdprModule_ProvideContinentCodeProviderFactory(module, countryPreferencesProvider);
  }

  /**
   * Proxies {@link GdprModule#provideContinentCodeProvider(CountryPreferences)}.
   */
  public static GeoContinentCodeProvider proxyProvideContinentCodeProvider(GdprModule instance,
      CountryPreferences countryPreferences) {
    // The caller passes the preferences directly, so no provider is consulted; the null check is
    // the same as in get().
    return Preconditions.checkNotNull(instance.provideContinentCodeProvider(countryPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
