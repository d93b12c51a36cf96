/*
 * Supplies the site id String by passing a WikiData to AppModule.provideSiteId. The WikiData
 * Provider is resolved on each get(), and the module derives the id from it. A null id is refused
 * with a NullPointerException.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.model.WikiData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSiteIdFactory implements Factory<String> {
  private final AppModule module;

  /**
   * Resolved once per get(), so each site id request reads the WikiData that Provider returns at
   * that moment.
   */
  private final Provider<WikiData> wikiDataProvider;

  public AppModule_ProvideSiteIdFactory(AppModule module, Provider<WikiData> wikiDataProvider) {
    this.module = module;
    this.wikiDataProvider = wikiDataProvider;
  }

  @Override
  public String get() {
    // The WikiData is fetched, handed to the module, and the resulting String is checked.
    return Preconditions.checkNotNull(
        module.provideSiteId(wikiDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSiteIdFactory create(
      AppModule module, Provider<WikiData> wikiDataProvider) {
    return new AppModule_ProvideSiteIdFactory(module, wikiDataProvider);
  }

  public static String proxyProvideSiteId(AppModule instance, WikiData wikiData) {
    return Preconditions.checkNotNull(
        instance.provideSiteId(wikiData),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
