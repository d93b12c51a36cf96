/*
 * Supplies ProfileManager to the injector by pulling each of its four dependencies from a
 * provider. It passes them to the constructor in the order accountManager, profileStorage,
 * profileUpdater, schedulerProvider.
 */
package com.cydanix.library.profile;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileManager_Factory implements Factory<ProfileManager> {
  private final Provider<WikiaAccountManager> accountManagerProvider;

  private final Provider<ProfileStorage> profileStorageProvider;

  private final Provider<ProfileUpdater> profileUpdaterProvider;

  /**
   * Unlike the other fields, its name lacks the Provider suffix, but it holds a Provider of
   * SchedulerProvider.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public ProfileManager_Factory(
      Provider<WikiaAccountManager> accountManagerProvider,
      Provider<ProfileStorage> profileStorageProvider,
      Provider<ProfileUpdater> profileUpdaterProvider,
      Provider<SchedulerProvider> schedulerProvider) {  
    this.accountManagerProvider = accountManagerProvider;
    this.profileStorageProvider = profileStorageProvider;
    this.profileUpdaterProvider = profileUpdaterProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ProfileManager get() {    
    // Every get call asks each provider again and builds a new ProfileManager.
    return new ProfileManager(
        accountManagerProvider.get(), profileStorageProvider.get(), profileUpdaterProvider.get(), schedulerProvider.get());
  }

  public static ProfileManager_Factory create(
      Provider<WikiaAccountManager> accountManagerProvider,
      Provider<ProfileStorage> profileStorageProvider,
      Provider<ProfileUpdater> profileUpdaterProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // Static wrapper around the constructor, taking its arguments in the same order.
    return new ProfileManager_Factory(
        accountManagerProvider, profileStorageProvider, profileUpdaterProvider, schedulerProvider);
  }
}
