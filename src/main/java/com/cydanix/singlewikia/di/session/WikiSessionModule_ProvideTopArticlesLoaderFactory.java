/*
 * Builds a TopArticlesLoader by passing a TopArticlesRequestProvider and a TopArticlesStorage to
 * WikiSessionModule.provideTopArticlesLoader. The factory keeps providers rather than values, so
 * both dependencies are resolved only when get() is called. proxyProvideTopArticlesLoader is the
 * direct path for callers that already hold both objects. Both paths reject a null result in the
 * same way.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;
import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideTopArticlesLoaderFactory implements Factory<TopArticlesLoader> {
  private final WikiSessionModule module;
  private final Provider<TopArticlesRequestProvider> topArticlesRequestProvider;
  private final Provider<TopArticlesStorage> topArticlesStorageProvider;

  public WikiSessionModule_ProvideTopArticlesLoaderFactory(WikiSessionModule module, Provider<TopArticlesRequestProvider> topArticlesRequestProvider, Provider<TopArticlesStorage> topArticlesStorageProvider) {
    this.module = module;
    this.topArticlesRequestProvider = topArticlesRequestProvider;
    this.topArticlesStorageProvider = topArticlesStorageProvider;
  }

  @Override
  public TopArticlesLoader get() {
    // The request provider is fetched before the storage, in the parameter order of
    // provideTopArticlesLoader. Each get() resolves both again and calls the module anew. A null
    // from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideTopArticlesLoader(topArticlesRequestProvider.get(), topArticlesStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideTopArticlesLoaderFactory create(
      WikiSessionModule module,
      Provider<TopArticlesRequestProvider> topArticlesRequestProvider,
      Provider<TopArticlesStorage> topArticlesStorageProvider) {
    return new WikiSessionModule_ProvideTopArticlesLoaderFactory(
        module, topArticlesRequestProvider, topArticlesStorageProvider);
  }

  public static TopArticlesLoader proxyProvideTopArticlesLoader(WikiSessionModule instance, TopArticlesRequestProvider topArticlesRequestProvider, TopArticlesStorage topArticlesStorage) {
    return Preconditions.checkNotNull(
        instance.provideTopArticlesLoader(topArticlesRequestProvider, topArticlesStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
