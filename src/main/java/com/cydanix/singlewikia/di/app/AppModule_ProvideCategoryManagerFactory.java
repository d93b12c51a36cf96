/*
 * Produces CategoryManager objects by resolving three dependencies from their providers and
 * passing them to AppModule.provideCategoryManager. Storage, scheduler provider and
 * list-observable factory are fetched only inside get. Nothing is cached at this level, so two get
 * calls mean two module calls, and two rounds of provider lookups.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.categories.CategoryStorage;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCategoryManagerFactory implements Factory<CategoryManager> {
  private final AppModule module;
  /**
   * Supplies the storage argument, the first of the three values passed to the module.
   */
  private final Provider<CategoryStorage> categoryStorageProvider;
  /**
   * Supplies the SchedulerProvider from which the module takes both the io and the main scheduler.
   */
  private final Provider<SchedulerProvider> schedulerProvider;
  /**
   * Supplies the DefaultCategoryListObservableFactory, which is handed to the module unchanged.
   */
  private final Provider<DefaultCategoryListObservableFactory> categoryListObservableFactoryProvider;

  public AppModule_ProvideCategoryManagerFactory(
      AppModule module,
      Provider<CategoryStorage> categoryStorageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DefaultCategoryListObservableFactory> categoryListObservableFactoryProvider) {
    this.module = module;
    this.categoryStorageProvider = categoryStorageProvider;
    this.schedulerProvider = schedulerProvider;
    this.categoryListObservableFactoryProvider = categoryListObservableFactoryProvider;
  }

  @Override
  public CategoryManager get() {
    // Java evaluates the arguments left to right, so storage is resolved before the scheduler
    // provider and the observable factory; a null result from the module throws
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideCategoryManager(
            categoryStorageProvider.get(),
            schedulerProvider.get(),
            categoryListObservableFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and the three providers; none of them is queried here.
   */
  public static AppModule_ProvideCategoryManagerFactory create(
      AppModule module,
      Provider<CategoryStorage> categoryStorageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DefaultCategoryListObservableFactory> categoryListObservableFactoryProvider) {
    return new AppModule_ProvideCategoryManagerFactory(
        module,
        categoryStorageProvider,
        schedulerProvider,
        categoryListObservableFactoryProvider);
  }

  /**
   * Calls the module with values already in hand, bypassing the providers while keeping the null
   * check.
   */
  public static CategoryManager proxyProvideCategoryManager(
      AppModule instance,
      CategoryStorage categoryStorage,
      SchedulerProvider schedulerProvider,
      DefaultCategoryListObservableFactory categoryListObservableFactory) {
    return Preconditions.checkNotNull(
        instance.provideCategoryManager(
            categoryStorage, schedulerProvider, categoryListObservableFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
