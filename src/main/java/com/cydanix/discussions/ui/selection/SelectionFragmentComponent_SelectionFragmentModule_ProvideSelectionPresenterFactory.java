/*
 * Supplies CategorySelectionPresenter instances by calling the module's provideSelectionPresenter
 * with a CategoryManager taken from its provider, and rejects a null result.
 */
package com.cydanix.discussions.ui.selection;

import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;
import com.cydanix.discussions.ui.selection.SelectionFragmentComponent.SelectionFragmentModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory
    implements Factory<CategorySelectionPresenter> {
  private final SelectionFragmentModule module;

  private final Provider<CategoryManager> categoryManagerProvider;

  public SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory(
      SelectionFragmentModule module, Provider<CategoryManager> categoryManagerProvider) {
    this.module = module;
    this.categoryManagerProvider = categoryManagerProvider;
  }

  @Override
  public CategorySelectionPresenter get() {
    // A null return throws NullPointerException with this message, because the provider method is
    // not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideSelectionPresenter(categoryManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory
      create(
          SelectionFragmentModule module, Provider<CategoryManager> categoryManagerProvider) {
    return new SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory(
        module, categoryManagerProvider);
  }

  /**
   * Applies the same null check when a module and CategoryManager are already at hand instead of
   * providers.
   */
  public static CategorySelectionPresenter proxyProvideSelectionPresenter(
      SelectionFragmentModule instance, CategoryManager categoryManager) {
    return Preconditions.checkNotNull(
        instance.provideSelectionPresenter(categoryManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
