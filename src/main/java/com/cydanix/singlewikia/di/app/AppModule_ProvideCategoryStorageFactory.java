/*
 * Produces CategoryStorage objects by fetching a Context from its provider at request time and
 * passing it to AppModule.provideCategoryStorage, rejecting null.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.discussions.java.categories.CategoryStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCategoryStorageFactory implements Factory<CategoryStorage> {
  private final AppModule module;
  /**
   * A Provider, so obtaining the context is delayed until get.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideCategoryStorageFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CategoryStorage get() {
    // Each get resolves the context and calls the module afresh; a null storage throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCategoryStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideCategoryStorageFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideCategoryStorageFactory(module, contextProvider);
  }

  /**
   * Same module call with a context supplied directly, no provider involved.
   */
  public static CategoryStorage proxyProvideCategoryStorage(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideCategoryStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
