/*
 * Supplies WikiPreferences by handing an Android Context to AppModule.provideWikiPreferences. The
 * Context Provider is resolved only when get() runs. Each call fetches it again and makes a new
 * module call.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.singlewikia.config.WikiPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWikiPreferencesFactory implements Factory<WikiPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideWikiPreferencesFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WikiPreferences get() {
    // The Context is fetched at request time and passed to the module. A null WikiPreferences
    // throws NullPointerException with the shown message.
    return Preconditions.checkNotNull(
        module.provideWikiPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideWikiPreferencesFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideWikiPreferencesFactory(module, contextProvider);
  }

  /**
   * For callers that already hold a Context: no Provider is used, and the null check is unchanged.
   */
  public static WikiPreferences proxyProvideWikiPreferences(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideWikiPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
