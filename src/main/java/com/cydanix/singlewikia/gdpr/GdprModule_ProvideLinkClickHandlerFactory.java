/*
 * Dagger Factory for LinkHandler that resolves a Context through its provider and passes it to
 * GdprModule.provideLinkClickHandler. This class keeps no instance, so each get() calls the module
 * again; the static proxy makes the same call with a Context the caller already holds.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;

import com.midelin.gdpr.link.LinkHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideLinkClickHandlerFactory implements Factory<LinkHandler> {
  private final GdprModule module;

  private final Provider<Context> contextProvider;

  public GdprModule_ProvideLinkClickHandlerFactory(GdprModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LinkHandler get() {
    // A null handler from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideLinkClickHandler(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GdprModule_ProvideLinkClickHandlerFactory create(GdprModule module,
      Provider<Context> contextProvider) {
    return new GdprModule_ProvideLinkClickHandlerFactory(module, contextProvider);
  }

  /**
   * Proxies {@link GdprModule#provideLinkClickHandler(Context)}.
   */
  public static LinkHandler proxyProvideLinkClickHandler(GdprModule instance, Context context) {
    // Skips the provider and passes the given Context straight to the module, with the same null
    // check as get().
    return Preconditions.checkNotNull(instance.provideLinkClickHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
