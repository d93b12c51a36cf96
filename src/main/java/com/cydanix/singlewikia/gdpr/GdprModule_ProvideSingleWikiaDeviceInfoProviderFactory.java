/*
 * Supplies SingleWikiaDeviceInfoProvider to a Dagger graph through
 * GdprModule.provideSingleWikiaDeviceInfoProvider, built from an Android Context and
 * TrackingDataPreferences. The instance path resolves both from their providers on each get(), and
 * the static proxy takes them directly. A null from the module becomes a NullPointerException on
 * either path.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;

import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.singlewikia.tracking.SingleWikiaDeviceInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideSingleWikiaDeviceInfoProviderFactory
  implements Factory<SingleWikiaDeviceInfoProvider>
{
  private final GdprModule module;
  private final Provider<Context> contextProvider;
  private final Provider<TrackingDataPreferences> trackingDataPreferencesProvider;

  public GdprModule_ProvideSingleWikiaDeviceInfoProviderFactory(GdprModule module, Provider<Context> contextProvider, Provider<TrackingDataPreferences> trackingDataPreferencesProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.trackingDataPreferencesProvider = trackingDataPreferencesProvider;
  }

  @Override
  public SingleWikiaDeviceInfoProvider get()
  {
    // Resolves the Context before the preferences, then rejects a null module result; each call
    // asks the module for a new value.
    return Preconditions.checkNotNull(this.module.provideSingleWikiaDeviceInfoProvider(this.contextProvider.get(), this.trackingDataPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the given module and providers without resolving anything.
   */
  public static GdprModule_ProvideSingleWikiaDeviceInfoProviderFactory create(GdprModule module, Provider<Context> contextProvider, Provider<TrackingDataPreferences> trackingDataPreferencesProvider)
  {
    return new GdprModule_ProvideSingleWikiaDeviceInfoProviderFactory(module, contextProvider, trackingDataPreferencesProvider);
  }

  /**
   * For callers already holding a Context and preferences; applies the same non-null rule as
   * get().
   */
  public static SingleWikiaDeviceInfoProvider proxyProvideSingleWikiaDeviceInfoProvider(GdprModule module, Context context, TrackingDataPreferences trackingDataPreferences)
  {
    return Preconditions.checkNotNull(module.provideSingleWikiaDeviceInfoProvider(context, trackingDataPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
