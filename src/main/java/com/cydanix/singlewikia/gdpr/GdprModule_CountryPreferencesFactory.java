/*
 * Dagger Factory that yields CountryPreferences by asking the provider for a Context and passing
 * it to GdprModule.countryPreferences. It keeps no instance, so each get() builds a new object;
 * the static proxy calls the same module method with a Context already in hand.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;

import com.cydanix.library.util.CountryPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_CountryPreferencesFactory implements Factory<CountryPreferences> {
  private final GdprModule module;

  private final Provider<Context> contextProvider;

  public GdprModule_CountryPreferencesFactory(GdprModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryPreferences get() {
    // Throws a NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(module.countryPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_CountryPreferencesFactory create(GdprModule module,
      Provider<Context> contextProvider) {
    return new GdprModule_CountryPreferencesFactory(module, contextProvider);
  }

  /**
   * Proxies {@link GdprModule#countryPreferences(Context)}.
   */
  public static CountryPreferences proxyCountryPreferences(GdprModule instance, Context context) {
    // Skips the provider and uses the caller's Context directly, with the same null check as
    // get().
    return Preconditions.checkNotNull(instance.countryPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
