/*
 * Dagger Factory for GdprTracker that needs only the module, since the module method takes no
 * arguments. Each get() calls the module again; the static proxy does the same for a given module
 * instance.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GdprModule_ProvideGdprTrackerFactory implements Factory<GdprTracker> {
  private final GdprModule module;

  public GdprModule_ProvideGdprTrackerFactory(GdprModule module) {
    this.module = module;
  }

  @Override
  public GdprTracker get() {
    // A null tracker from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideGdprTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_ProvideGdprTrackerFactory create(GdprModule module) {
    return new GdprModule_ProvideGdprTrackerFactory(module);
  }

  /**
   * Proxies {@link GdprModule#provideGdprTracker()}.
   */
  public static GdprTracker proxyProvideGdprTracker(GdprModule instance) {
    // Same call and null check as get(), made on the module instance passed in.
    return Preconditions.checkNotNull(instance.provideGdprTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
