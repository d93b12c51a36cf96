/*
 * Dagger Factory for GdprManager that resolves tracking preferences, a continent code provider and
 * an action handler through providers and passes them to GdprModule.provideGdprManager. The
 * providers are only stored at construction and queried when get() runs. This class keeps no
 * instance itself, so every get() asks the module for a new manager; the static proxy does the
 * same with values already in hand.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.GdprManager;
import com.midelin.gdpr.TrackingDataPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideGdprManagerFactory implements Factory<GdprManager> {
  private final GdprModule module;

  private final Provider<TrackingDataPreferences> trackingDataPreferencesProvider;

  private final Provider<GeoContinentCodeProvider> continentCodeProvider;

  private final Provider<GdprActionHandler> actionHandlerProvider;

  public GdprModule_ProvideGdprManagerFactory(
          GdprModule module,
          Provider<TrackingDataPreferences> trackingDataPreferencesProvider,
          Provider<GeoContinentCodeProvider> continentCodeProvider,
          Provider<GdprActionHandler> actionHandlerProvider) {
    this.module = module;
    this.trackingDataPreferencesProvider = trackingDataPreferencesProvider;
    this.continentCodeProvider = continentCodeProvider;
    this.actionHandlerProvider = actionHandlerProvider;
  }

  @Override
  public GdprManager get() {
    // Arguments are resolved in the order preferences, continent code provider, action handler,
    // matching the module method's parameters; a null manager throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
                    module.provideGdprManager(
                            trackingDataPreferencesProvider.get(),
                            continentCodeProvider.get(),
                            actionHandlerProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that stores the three providers in a new factory without resolving any of
   * them.
   */
  public static GdprModule_ProvideGdprManagerFactory create(
          GdprModule module,
          Provider<TrackingDataPreferences> trackingDataPreferencesProvider,
          Provider<GeoContinentCodeProvider> continentCodeProvider,
          Provider<GdprActionHandler> actionHandlerProvider) {
    return new GdprModule_ProvideGdprManagerFactory(
            module,
            trackingDataPreferencesProvider,
            continentCodeProvider,
            actionHandlerProvider);
  }

  /** Proxies {@link GdprModule#provideGdprManager(TrackingDataPreferences, GeoContinentCodeProvider, GdprActionHandler)}. */
  public static GdprManager proxyProvideGdprManager(
          GdprModule instance,
          TrackingDataPreferences dataPreferences,
          GeoContinentCodeProvider continentCodeProvider,
          GdprActionHandler actionHandler) {
    // Direct call with the caller's values, bypassing the providers, with the same null check as
    // get().
    return Preconditions.checkNotNull(
            instance.provideGdprManager(
                    dataPreferences,
                    continentCodeProvider,
                    actionHandler),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
