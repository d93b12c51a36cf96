/*
 * Sets the presenter field of a CategorySelectionFragment from a provider. injectMembers calls
 * get() once per injection and passes the result to the static injectPresenter. That method writes
 * the field from outside the class, so the field cannot be private.
 */
package com.cydanix.discussions.ui.selection;

import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategorySelectionFragment_MembersInjector implements MembersInjector<CategorySelectionFragment> {
  private final Provider<CategorySelectionPresenter> presenterProvider;

  public CategorySelectionFragment_MembersInjector(
      Provider<CategorySelectionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CategorySelectionFragment> create(
      Provider<CategorySelectionPresenter> presenterProvider) {
    return new CategorySelectionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CategorySelectionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CategorySelectionFragment instance, CategorySelectionPresenter presenter) {
    instance.presenter = presenter;
  }
}
