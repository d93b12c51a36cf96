/*
 * MembersInjector for ArticleActivity. It holds one Provider per injected field, and on each
 * injectMembers call it takes a value from each Provider and writes it into the activity.
 */
package com.cydanix.library.ui;

import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.library.ui.search.SearchMenuActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleActivity_MembersInjector implements MembersInjector<ArticleActivity> {
  private final Provider<SearchIntentProvider> searchIntentProvider;

  private final Provider<ArticleViewedCallback> articleViewedCallbackProvider;

  public ArticleActivity_MembersInjector(Provider<SearchIntentProvider> searchIntentProvider,
      Provider<ArticleViewedCallback> articleViewedCallbackProvider) {  
    this.searchIntentProvider = searchIntentProvider;
    this.articleViewedCallbackProvider = articleViewedCallbackProvider;
  }

  public static MembersInjector<ArticleActivity> create(Provider<SearchIntentProvider> searchIntentProvider,
      Provider<ArticleViewedCallback> articleViewedCallbackProvider) {  
    return new ArticleActivity_MembersInjector(searchIntentProvider, articleViewedCallbackProvider);
  }

  @Override
  public void injectMembers(ArticleActivity instance) {  
    // The inherited SearchMenuActivity field is filled first, through that class's own static
    // injector, and then articleViewedCallback. get() runs on every injection, so whether
    // instances are shared depends on the providers' scope.
    SearchMenuActivity_MembersInjector.injectSearchIntentProvider(instance, searchIntentProvider.get());
    injectArticleViewedCallback(instance, articleViewedCallbackProvider.get());
  }

  /**
   * Assigns the package-private field directly, so callers can inject a ready value without a
   * Provider.
   */
  public static void injectArticleViewedCallback(
      ArticleActivity instance, ArticleViewedCallback articleViewedCallback) {
    instance.articleViewedCallback = articleViewedCallback;
  }
}
