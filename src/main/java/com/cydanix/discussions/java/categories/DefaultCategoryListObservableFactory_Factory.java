/*
 * Supplies DefaultCategoryListObservableFactory instances through Dagger's Factory interface; it
 * holds only a provider for the CategoryListRequestProvider dependency and resolves it whenever
 * get is called.
 */
package com.cydanix.discussions.java.categories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultCategoryListObservableFactory_Factory implements Factory<DefaultCategoryListObservableFactory> {
  private final Provider<CategoryListRequestProvider> categoryListRequestProviderProvider;

  public DefaultCategoryListObservableFactory_Factory(
      Provider<CategoryListRequestProvider> categoryListRequestProviderProvider) {
    this.categoryListRequestProviderProvider = categoryListRequestProviderProvider;
  }

  @Override
  public DefaultCategoryListObservableFactory get() {
    // The provider is queried anew on every call and a new instance is built each time, so nothing
    // is cached here.
    return new DefaultCategoryListObservableFactory(categoryListRequestProviderProvider.get());
  }

  public static DefaultCategoryListObservableFactory_Factory create(
      Provider<CategoryListRequestProvider> categoryListRequestProviderProvider) {
    return new DefaultCategoryListObservableFactory_Factory(categoryListRequestProviderProvider);
  }
}
