/*
 * Injects ThreadTabFragment's three dependencies by assigning its fields directly, so those fields
 * must stay reachable from this package. The constructor keeps one provider per dependency, and
 * injectMembers asks each for a value on every call, in the order category manager, sort type
 * storage, list type storage. The static inject methods each set one field and need no injector
 * instance.
 */
package com.cydanix.discussions.ui.tab;

import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.java.categories.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreadTabFragment_MembersInjector implements MembersInjector<ThreadTabFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider;

  private final Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

  public ThreadTabFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
    this.threadsSortTypeStorageProvider = threadsSortTypeStorageProvider;
    this.threadListTypeStorageProvider = threadListTypeStorageProvider;
  }

  /**
   * Static factory that only forwards the three providers to the constructor; it adds no checks or
   * caching.
   */
  public static MembersInjector<ThreadTabFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    return new ThreadTabFragment_MembersInjector(
        categoryManagerProvider, threadsSortTypeStorageProvider, threadListTypeStorageProvider);
  }

  @Override
  public void injectMembers(ThreadTabFragment instance) {
    // Each get() runs at injection time, so whether the fragment receives a shared or fresh
    // instance depends on how the provider is bound.
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectThreadsSortTypeStorage(instance, threadsSortTypeStorageProvider.get());
    injectThreadListTypeStorage(instance, threadListTypeStorageProvider.get());
  }

  /**
   * Overwrites any value already in the field; passing null leaves the field null.
   */
  public static void injectCategoryManager(
      ThreadTabFragment instance, CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }

  public static void injectThreadsSortTypeStorage(
      ThreadTabFragment instance, ThreadsSortTypeStorage threadsSortTypeStorage) {
    instance.threadsSortTypeStorage = threadsSortTypeStorage;
  }

  public static void injectThreadListTypeStorage(
      ThreadTabFragment instance, ThreadListTypeStorage threadListTypeStorage) {
    instance.threadListTypeStorage = threadListTypeStorage;
  }
}
