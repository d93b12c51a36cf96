/*
 * Dagger factory for JwRequestProvider, which has no dependencies. Each get asks the module, which
 * builds a new provider every time, and a null result is rejected with NullPointerException.
 */
package com.cydanix.commons.jwplayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwRequestProviderFactory implements Factory<JwRequestProvider> {
  private final JwPlayerActivityComponent.JwPlayerActivityModule module;

  public JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwRequestProviderFactory(JwPlayerActivityComponent.JwPlayerActivityModule module) {
    this.module = module;
  }

  @Override
  public JwRequestProvider get() {
    return Preconditions.checkNotNull(
        module.provideJwRequestProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwRequestProviderFactory create(JwPlayerActivityComponent.JwPlayerActivityModule module) {
    return new JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwRequestProviderFactory(module);
  }

  /**
   * Static path for callers that already hold the module; it applies the same null check.
   */
  public static JwRequestProvider proxyProvideJwRequestProvider(JwPlayerActivityComponent.JwPlayerActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideJwRequestProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
