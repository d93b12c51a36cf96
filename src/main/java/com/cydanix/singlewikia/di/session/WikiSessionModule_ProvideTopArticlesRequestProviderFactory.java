/*
 * Yields a TopArticlesRequestProvider by calling
 * WikiSessionModule.provideTopArticlesRequestProvider, which takes no arguments, so the factory
 * needs nothing but the module instance.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WikiSessionModule_ProvideTopArticlesRequestProviderFactory implements Factory<TopArticlesRequestProvider> {
  private final WikiSessionModule module;

  public WikiSessionModule_ProvideTopArticlesRequestProviderFactory(WikiSessionModule module) {
    this.module = module;
  }

  @Override
  public TopArticlesRequestProvider get() {
    // Every get() calls the module method again and checks the result, throwing
    // NullPointerException with the message below when it is null.
    return Preconditions.checkNotNull(
        module.provideTopArticlesRequestProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideTopArticlesRequestProviderFactory create(WikiSessionModule module) {
    return new WikiSessionModule_ProvideTopArticlesRequestProviderFactory(module);
  }

  /**
   * Makes the same null-checked call as get(), for callers that hold a module but no factory.
   */
  public static TopArticlesRequestProvider proxyProvideTopArticlesRequestProvider(WikiSessionModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTopArticlesRequestProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
