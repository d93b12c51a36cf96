/*
 * Wraps WikiSessionModule.provideSearchLandingAdapterItemProvider as a Factory. get resolves the
 * article history storage and the top-articles loader from their providers, then calls the module.
 * If the module returns null, it throws NullPointerException with the given message. create builds
 * the factory from the same module and providers, and the proxy method checks a result built from
 * arguments that are already resolved.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory
    implements Factory<SearchLandingAdapterItemProvider> {
  /**
   * The module instance whose provide method builds the landing provider.
   */
  private final WikiSessionModule module;

  private final Provider<ArticleHistoryStorage> articleHistoryStorageProvider;

  /**
   * Supplies the loader that is passed as the second argument.
   */
  private final Provider<TopArticlesLoader> topArticlesLoaderProvider;

  public WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory(
      WikiSessionModule module,
      Provider<ArticleHistoryStorage> articleHistoryStorageProvider,
      Provider<TopArticlesLoader> topArticlesLoaderProvider) {
    this.module = module;
    this.articleHistoryStorageProvider = articleHistoryStorageProvider;
    this.topArticlesLoaderProvider = topArticlesLoaderProvider;
  }

  @Override
  public SearchLandingAdapterItemProvider get() {
    // The history storage is obtained first, then the loader, and both are handed to the module.
    // Every call builds a new landing provider.
    return Preconditions.checkNotNull(
        module.provideSearchLandingAdapterItemProvider(
            articleHistoryStorageProvider.get(), topArticlesLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory create(
      WikiSessionModule module,
      Provider<ArticleHistoryStorage> articleHistoryStorageProvider,
      Provider<TopArticlesLoader> topArticlesLoaderProvider) {
    return new WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory(
        module, articleHistoryStorageProvider, topArticlesLoaderProvider);
  }

  /**
   * Static entry for callers that already hold the storage and the loader, not providers of them;
   * it applies the same null check.
   */
  public static SearchLandingAdapterItemProvider proxyProvideSearchLandingAdapterItemProvider(
      WikiSessionModule instance,
      ArticleHistoryStorage articleHistoryStorage,
      TopArticlesLoader topArticlesLoader) {
    return Preconditions.checkNotNull(
        instance.provideSearchLandingAdapterItemProvider(articleHistoryStorage, topArticlesLoader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
