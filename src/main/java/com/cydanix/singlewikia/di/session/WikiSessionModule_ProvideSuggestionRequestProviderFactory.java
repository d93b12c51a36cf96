/*
 * Supplies a SuggestionRequestProvider by handing the WikiData from the injected provider to
 * WikiSessionModule.provideSuggestionRequestProvider. create builds a reusable factory around a
 * module and that provider, while proxyProvideSuggestionRequestProvider makes the same module call
 * directly with a WikiData already in hand.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideSuggestionRequestProviderFactory implements Factory<SuggestionRequestProvider> {
  private final WikiSessionModule module;
  private final Provider<WikiData> wikiDataProvider;

  public WikiSessionModule_ProvideSuggestionRequestProviderFactory(WikiSessionModule module, Provider<WikiData> wikiDataProvider) {
    this.module = module;
    this.wikiDataProvider = wikiDataProvider;
  }

  @Override
  public SuggestionRequestProvider get() {
    // WikiData is pulled from its provider on every get(), and the module method runs again each
    // time. A null result makes checkNotNull throw a NullPointerException with this message, so
    // null never passes into the graph.
    return Preconditions.checkNotNull(
        module.provideSuggestionRequestProvider(wikiDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideSuggestionRequestProviderFactory create(
      WikiSessionModule module, Provider<WikiData> wikiDataProvider) {
    return new WikiSessionModule_ProvideSuggestionRequestProviderFactory(module, wikiDataProvider);
  }

  public static SuggestionRequestProvider proxyProvideSuggestionRequestProvider(
      WikiSessionModule instance, WikiData wikiData) {
    return Preconditions.checkNotNull(
        instance.provideSuggestionRequestProvider(wikiData),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
