/*
 * Fills SearchMenuActivity's searchIntentProvider field from a Provider; create only wraps the
 * Provider, and the value is fetched when injection happens.
 */
package com.cydanix.library.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchMenuActivity_MembersInjector
        implements MembersInjector<SearchMenuActivity> {
  private final Provider<SearchIntentProvider> searchIntentProvider;

  public SearchMenuActivity_MembersInjector(Provider<SearchIntentProvider> searchIntentProvider) {
    this.searchIntentProvider = searchIntentProvider;
  }

  public static MembersInjector<SearchMenuActivity> create(
      Provider<SearchIntentProvider> searchIntentProvider) {
    return new SearchMenuActivity_MembersInjector(searchIntentProvider);
  }

  @Override
  public void injectMembers(SearchMenuActivity instance) {
    // Calls get() on every injection, so whether activities share one instance depends on how the
    // Provider is scoped.
    injectSearchIntentProvider(instance, searchIntentProvider.get());
  }

  /**
   * The static form sets the field directly without going through a Provider.
   */
  public static void injectSearchIntentProvider(SearchMenuActivity instance,
      SearchIntentProvider searchIntentProvider) {
    instance.searchIntentProvider = searchIntentProvider;
  }
}
