/*
 * Dagger Factory for BeaconIdManager that resolves a Context and the TrackingDataPreferences
 * through its two providers and passes them to GdprModule.provideBeaconIdManager. It holds no
 * instance, so every get() creates a fresh manager, matching the unscoped module method; the
 * static proxy does the same with arguments the caller already has.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;

import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.singlewikia.util.BeaconIdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideBeaconIdManagerFactory implements Factory<BeaconIdManager> {
  private final GdprModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TrackingDataPreferences> trackingDataPreferencesProvider;

  public GdprModule_ProvideBeaconIdManagerFactory(GdprModule module,
      Provider<Context> contextProvider,
      Provider<TrackingDataPreferences> trackingDataPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.trackingDataPreferencesProvider = trackingDataPreferencesProvider;
  }

  @Override
  public BeaconIdManager get() {
    // Providers are resolved left to right in argument order before the module is called; a null
    // result throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideBeaconIdManager(contextProvider.get(), trackingDataPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_ProvideBeaconIdManagerFactory create(GdprModule module,
      Provider<Context> contextProvider,
      Provider<TrackingDataPreferences> trackingDataPreferencesProvider) {
    return new GdprModule_ProvideBeaconIdManagerFactory(module, contextProvider, trackingDataPreferencesProvider);
  }

  /**
   * Proxies {@link GdprModule#provideBeaconIdManager(Context, TrackingDataPreferences)}.
   */
  public static BeaconIdManager proxyProvideBeaconIdManager(GdprModule instance, Context context,
      TrackingDataPreferences dataPreferences) {
    // Same null check as get(), but the caller supplies the context and preferences, so no
    // provider is consulted.
    return Preconditions.checkNotNull(instance.provideBeaconIdManager(context, dataPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
