/*
 * Dagger factory for CategoryListRequestProvider: create hands out one shared factory instance,
 * and each get builds a new provider.
 */
package com.cydanix.discussions.java.categories;

import dagger.internal.Factory;

public final class CategoryListRequestProvider_Factory implements Factory<CategoryListRequestProvider> {
  private static final CategoryListRequestProvider_Factory INSTANCE = new CategoryListRequestProvider_Factory();

  @Override
  public CategoryListRequestProvider get() {  
    return new CategoryListRequestProvider();
  }

  public static CategoryListRequestProvider_Factory create() {
    return INSTANCE;
  }
}
