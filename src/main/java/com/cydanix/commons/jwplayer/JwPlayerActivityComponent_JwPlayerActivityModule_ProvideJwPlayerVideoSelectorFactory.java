/*
 * Dagger factory for JwPlayerVideoSelector. Each get takes the current Context from its provider
 * and asks the module for a selector, throwing NullPointerException if the module returns null.
 * proxyProvideJwPlayerVideoSelector does the same with a Context passed in directly.
 */
package com.cydanix.commons.jwplayer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerVideoSelectorFactory implements Factory<JwPlayerVideoSelector> {
  private final JwPlayerActivityComponent.JwPlayerActivityModule module;
  private final Provider<Context> contextProvider;

  public JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerVideoSelectorFactory(JwPlayerActivityComponent.JwPlayerActivityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    // The context provider is called only inside get, not at construction.
    this.contextProvider = contextProvider;
  }

  @Override
  public JwPlayerVideoSelector get() {
    // Each call builds a new selector, which reads the display size from the context at that
    // moment.
    return Preconditions.checkNotNull(
        module.provideJwPlayerVideoSelector(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerVideoSelectorFactory create(JwPlayerActivityComponent.JwPlayerActivityModule module,
      Provider<Context> contextProvider) {
    return new JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerVideoSelectorFactory(module, contextProvider);
  }

  public static JwPlayerVideoSelector proxyProvideJwPlayerVideoSelector(JwPlayerActivityComponent.JwPlayerActivityModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideJwPlayerVideoSelector(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
