/*
 * Dagger Factory for GdprCookieManager that needs only the module, since the module method takes
 * no arguments. Each get() asks the module for a new wrapper; the static proxy does the same given
 * a module instance.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprCookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GdprModule_ProvideGdprCookieManagerFactory implements Factory<GdprCookieManager> {
  private final GdprModule module;

  public GdprModule_ProvideGdprCookieManagerFactory(GdprModule module) {
    this.module = module;
  }

  @Override
  public GdprCookieManager get() {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideGdprCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_ProvideGdprCookieManagerFactory create(GdprModule module) {
    return new GdprModule_ProvideGdprCookieManagerFactory(module);
  }

  /**
   * Proxies {@link GdprModule#provideGdprCookieManager()}.
   */
  public static GdprCookieManager proxyProvideGdprCookieManager(GdprModule instance) {
    // Same call and null check as get(), on the given module instance.
    return Preconditions.checkNotNull(instance.provideGdprCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
