/*
 * Dagger Factory for GdprDialogProvider that resolves an action handler, link handler, tracking
 * preferences and GDPR tracker through providers and passes them to
 * GdprModule.provideGdprDialogProvider. Nothing is resolved until get() runs, and since this class
 * keeps no instance, each get() leads the module to build a new dialog provider with its own
 * response processor. The static proxy makes the same call for a caller that already holds all
 * four values.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.GdprDialogProvider;
import com.midelin.gdpr.GdprTracker;
import com.midelin.gdpr.TrackingDataPreferences;
import com.midelin.gdpr.link.LinkHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideGdprDialogProviderFactory
        implements Factory<GdprDialogProvider> {
  private final GdprModule module;

  /**
   * The four providers map one to one, in order, onto the module method's parameters.
   */
  private final Provider<GdprActionHandler> actionHandlerProvider;

  private final Provider<LinkHandler> linkHandlerProvider;

  private final Provider<TrackingDataPreferences> trackingDataPreferencesProvider;

  private final Provider<GdprTracker> gdprTrackerProvider;

  public GdprModule_ProvideGdprDialogProviderFactory(
          GdprModule module,
          Provider<GdprActionHandler> actionHandlerProvider,
          Provider<LinkHandler> linkHandlerProvider,
          Provider<TrackingDataPreferences> trackingDataPreferencesProvider,
          Provider<GdprTracker> gdprTrackerProvider) {
    this.module = module;
    this.actionHandlerProvider = actionHandlerProvider;
    this.linkHandlerProvider = linkHandlerProvider;
    this.trackingDataPreferencesProvider = trackingDataPreferencesProvider;
    this.gdprTrackerProvider = gdprTrackerProvider;
  }

  @Override
  public GdprDialogProvider get() {
    // Providers are resolved in the order action handler, link handler, preferences, tracker; a
    // provider failure stops the call before the module runs, and a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
                    module.provideGdprDialogProvider(
                            actionHandlerProvider.get(),
                            linkHandlerProvider.get(),
                            trackingDataPreferencesProvider.get(),
                            gdprTrackerProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that just stores the providers in a new factory; no dependency is created
   * here.
   */
  public static GdprModule_ProvideGdprDialogProviderFactory create(
          GdprModule module,
          Provider<GdprActionHandler> actionHandlerProvider,
          Provider<LinkHandler> linkHandlerProvider,
          Provider<TrackingDataPreferences> trackingDataPreferencesProvider,
          Provider<GdprTracker> gdprTrackerProvider) {
    return new GdprModule_ProvideGdprDialogProviderFactory(
            module,
            actionHandlerProvider,
            linkHandlerProvider,
            trackingDataPreferencesProvider,
            gdprTrackerProvider);
  }

  /** Proxies {@link GdprModule#provideGdprDialogProvider(GdprActionHandler, LinkHandler, TrackingDataPreferences, GdprTracker)}. */
  public static GdprDialogProvider proxyProvideGdprDialogProvider(
          GdprModule instance,
          GdprActionHandler actionHandler,
          LinkHandler linkClickHandler,
          TrackingDataPreferences dataPreferences,
          GdprTracker gdprTracker) {
    // Uses the caller's values directly, so no provider is consulted, with the same null check as
    // get().
    return Preconditions.checkNotNull(
            instance.provideGdprDialogProvider(
                    actionHandler,
                    linkClickHandler,
                    dataPreferences,
                    gdprTracker),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
