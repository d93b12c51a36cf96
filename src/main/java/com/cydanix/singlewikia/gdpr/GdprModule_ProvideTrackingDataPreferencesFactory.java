/*
 * Supplies TrackingDataPreferences through GdprModule.provideTrackingDataPreferences, given a
 * Context. The module is called again on every get() or proxy call, and a null result is rejected
 * with a NullPointerException.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;

import com.midelin.gdpr.TrackingDataPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideTrackingDataPreferencesFactory
  implements Factory<TrackingDataPreferences>
{
  private final GdprModule module;
  private final Provider<Context> contextProvider;

  public GdprModule_ProvideTrackingDataPreferencesFactory(GdprModule module, Provider<Context> contextProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingDataPreferences get()
  {
    // The Context is fetched from its provider at call time, not when the factory is created.
    return Preconditions.checkNotNull(this.module.provideTrackingDataPreferences(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_ProvideTrackingDataPreferencesFactory create(GdprModule module, Provider<Context> contextProvider)
  {
    return new GdprModule_ProvideTrackingDataPreferencesFactory(module, contextProvider);
  }

  public static TrackingDataPreferences proxyProvideTrackingDataPreferences(GdprModule module, Context context)
  {
    return Preconditions.checkNotNull(module.provideTrackingDataPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
