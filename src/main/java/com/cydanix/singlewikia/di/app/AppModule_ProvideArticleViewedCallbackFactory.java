/*
 * Produces ArticleViewedCallback objects by resolving a WikiSessionManager from its provider and
 * passing it to AppModule.provideArticleViewedCallback. Resolution is deferred to get, so building
 * this factory does not require the manager to exist yet.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.singlewikia.di.session.WikiSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideArticleViewedCallbackFactory implements Factory<ArticleViewedCallback> {
  private final AppModule module;
  /**
   * Resolved on every get call, never at construction.
   */
  private final Provider<WikiSessionManager> wikiSessionManagerProvider;

  public AppModule_ProvideArticleViewedCallbackFactory(
      AppModule module, Provider<WikiSessionManager> wikiSessionManagerProvider) {
    this.module = module;
    this.wikiSessionManagerProvider = wikiSessionManagerProvider;
  }

  @Override
  public ArticleViewedCallback get() {
    // The manager is fetched first, then the module builds the callback; if the module returns
    // null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideArticleViewedCallback(wikiSessionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideArticleViewedCallbackFactory create(
      AppModule module, Provider<WikiSessionManager> wikiSessionManagerProvider) {
    return new AppModule_ProvideArticleViewedCallbackFactory(module, wikiSessionManagerProvider);
  }

  /**
   * Direct path for a caller that already holds the module and the manager; performs the same null
   * check.
   */
  public static ArticleViewedCallback proxyProvideArticleViewedCallback(AppModule instance,
      WikiSessionManager sessionManager) {
    return Preconditions.checkNotNull(
        instance.provideArticleViewedCallback(sessionManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
