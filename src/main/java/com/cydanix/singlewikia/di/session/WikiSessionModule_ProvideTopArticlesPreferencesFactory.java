/*
 * Produces the TopArticlesSharedPreferences from an Android Context by delegating to
 * WikiSessionModule.provideTopArticlesPreferences. create wraps a module and a context provider
 * for later use. proxyProvideTopArticlesPreferences does the same delegation with a Context
 * already at hand.
 */
package com.cydanix.singlewikia.di.session;

import android.content.Context;

import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideTopArticlesPreferencesFactory implements Factory<TopArticlesSharedPreferences> {
  private final WikiSessionModule module;
  private final Provider<Context> contextProvider;

  public WikiSessionModule_ProvideTopArticlesPreferencesFactory(WikiSessionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TopArticlesSharedPreferences get() {
    // The Context is taken from its provider only when get() runs, so the preferences are built
    // from whatever Context that provider supplies at that moment. A null return fails with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideTopArticlesPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideTopArticlesPreferencesFactory create(
      WikiSessionModule module, Provider<Context> contextProvider) {
    return new WikiSessionModule_ProvideTopArticlesPreferencesFactory(module, contextProvider);
  }

  public static TopArticlesSharedPreferences proxyProvideTopArticlesPreferences(
      WikiSessionModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideTopArticlesPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
