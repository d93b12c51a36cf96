/*
 * Fills SearchFragment's searchPresenter field from a Provider. injectMembers asks the provider
 * for a value on each call and writes it straight into the package-visible field.
 */
package com.cydanix.singlewikia.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchPresenter> searchPresenterProvider;

  public SearchFragment_MembersInjector(Provider<SearchPresenter> searchPresenterProvider) {
    this.searchPresenterProvider = searchPresenterProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<SearchPresenter> searchPresenterProvider) {
    return new SearchFragment_MembersInjector(searchPresenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectSearchPresenter(instance, searchPresenterProvider.get());
  }

  /**
   * This static form lets a caller assign a presenter it already holds, without going through a
   * Provider.
   */
  public static void injectSearchPresenter(SearchFragment instance, SearchPresenter searchPresenter) {
    instance.searchPresenter = searchPresenter;
  }
}
