/*
 * Produces WikiData by passing WikiPreferences to AppModule.provideWikiData. The preferences are
 * resolved from their Provider inside each get(), so the WikiData reflects whatever that Provider
 * returns at request time. The module result must be non-null.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.config.WikiPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWikiDataFactory implements Factory<WikiData> {
  private final AppModule module;

  /**
   * Asked on every get(), before the module call.
   */
  private final Provider<WikiPreferences> wikiPreferencesProvider;

  public AppModule_ProvideWikiDataFactory(
      AppModule module, Provider<WikiPreferences> wikiPreferencesProvider) {
    this.module = module;
    this.wikiPreferencesProvider = wikiPreferencesProvider;
  }

  @Override
  public WikiData get() {
    // The preferences are resolved, then turned into WikiData by the module. If the module gives
    // back null, this throws instead of returning it.
    return Preconditions.checkNotNull(
        module.provideWikiData(wikiPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideWikiDataFactory create(
      AppModule module, Provider<WikiPreferences> wikiPreferencesProvider) {
    return new AppModule_ProvideWikiDataFactory(module, wikiPreferencesProvider);
  }

  /**
   * Direct path with already-resolved preferences and the same null check.
   */
  public static WikiData proxyProvideWikiData(AppModule instance, WikiPreferences wikiPreferences) {
    return Preconditions.checkNotNull(
        instance.provideWikiData(wikiPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
