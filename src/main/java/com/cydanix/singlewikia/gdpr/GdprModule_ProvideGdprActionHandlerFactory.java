/*
 * Dagger Factory for GdprActionHandler that gathers four dependencies through providers and passes
 * them to GdprModule.provideGdprActionHandler. The providers are stored at construction and
 * queried only when get() runs, so construction itself triggers no work. The class keeps no
 * instance, so each get() asks the module for a new handler; the static proxy performs the same
 * call for code that already holds all four values.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.GdprCookieManager;
import com.cydanix.singlewikia.tracking.SingleWikiaTrackerInitializer;
import com.cydanix.singlewikia.util.BeaconIdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideGdprActionHandlerFactory
        implements Factory<GdprActionHandler> {
  private final GdprModule module;

  /**
   * Each of the four providers supplies one argument of the module method, in the same order as
   * that method's parameters.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SingleWikiaTrackerInitializer> trackerInitializerProvider;

  private final Provider<BeaconIdManager> beaconIdManagerProvider;

  private final Provider<GdprCookieManager> gdprCookieManagerProvider;

  public GdprModule_ProvideGdprActionHandlerFactory(
          GdprModule module,
          Provider<Context> contextProvider,
          Provider<SingleWikiaTrackerInitializer> trackerInitializerProvider,
          Provider<BeaconIdManager> beaconIdManagerProvider,
          Provider<GdprCookieManager> gdprCookieManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.trackerInitializerProvider = trackerInitializerProvider;
    this.beaconIdManagerProvider = beaconIdManagerProvider;
    this.gdprCookieManagerProvider = gdprCookieManagerProvider;
  }

  @Override
  public GdprActionHandler get() {
    // Arguments are resolved in order context, tracker initializer, beacon id manager, cookie
    // manager; a failure in any provider stops the call before the module runs, and a null handler
    // throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
                    module.provideGdprActionHandler(
                            contextProvider.get(),
                            trackerInitializerProvider.get(),
                            beaconIdManagerProvider.get(),
                            gdprCookieManagerProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps its arguments in a new factory; nothing is resolved until
   * get() is called.
   */
  public static GdprModule_ProvideGdprActionHandlerFactory create(
          GdprModule module,
          Provider<Context> contextProvider,
          Provider<SingleWikiaTrackerInitializer> trackerInitializerProvider,
          Provider<BeaconIdManager> beaconIdManagerProvider,
          Provider<GdprCookieManager> gdprCookieManagerProvider) {
    return new GdprModule_ProvideGdprActionHandlerFactory(
            module,
            contextProvider,
            trackerInitializerProvider,
            beaconIdManagerProvider,
            gdprCookieManagerProvider);
  }

  /** Proxies {@link GdprModule#provideGdprActionHandler(Context, SingleWikiaTrackerInitializer, BeaconIdManager, GdprCookieManager)}. */
  public static GdprActionHandler proxyProvideGdprActionHandler(
          GdprModule instance,
          Context context,
          SingleWikiaTrackerInitializer trackerInitializer,
          BeaconIdManager beaconIdManager,
          GdprCookieManager gdprCookieManager) {
    // Direct call with already-resolved values, so none of the providers are consulted, with the
    // same null check as get().
    return Preconditions.checkNotNull(
            instance.provideGdprActionHandler(
                    context,
                    trackerInitializer,
                    beaconIdManager,
                    gdprCookieManager),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
