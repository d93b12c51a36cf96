/*
 * Assigns the fragment's four injected fields from Providers held since construction.
 * injectMembers calls each Provider's get() in turn and writes the presenter, scheduler provider,
 * adapter, then FAB manager. Each static inject method sets one field and can be used on its own.
 * Because these methods write the fields directly, the fields cannot be private in
 * HomeSocialFeedFragment.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeSocialFeedFragment_MembersInjector
    implements MembersInjector<HomeSocialFeedFragment> {
  private final Provider<HomeSocialFeedPresenter> presenterProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Adapter> adapterProvider;

  private final Provider<FabManager> fabManagerProvider;

  public HomeSocialFeedFragment_MembersInjector(
      Provider<HomeSocialFeedPresenter> presenterProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Adapter> adapterProvider,
      Provider<FabManager> fabManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.schedulerProvider = schedulerProvider;
    this.adapterProvider = adapterProvider;
    this.fabManagerProvider = fabManagerProvider;
  }

  public static MembersInjector<HomeSocialFeedFragment> create(
      Provider<HomeSocialFeedPresenter> presenterProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Adapter> adapterProvider,
      Provider<FabManager> fabManagerProvider) {
    return new HomeSocialFeedFragment_MembersInjector(
        presenterProvider, schedulerProvider, adapterProvider, fabManagerProvider);
  }

  @Override
  public void injectMembers(HomeSocialFeedFragment instance) {
    // Each injection calls get() again. Whether two fragments share a presenter or an adapter
    // therefore depends on the Providers' scoping, not on this method.
    injectPresenter(instance, presenterProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectFabManager(instance, fabManagerProvider.get());
  }

  /**
   * Overwrites whatever the field held, including a value from an earlier injection of the same
   * instance.
   */
  public static void injectPresenter(
      HomeSocialFeedFragment instance, HomeSocialFeedPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSchedulerProvider(
      HomeSocialFeedFragment instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectAdapter(HomeSocialFeedFragment instance, Adapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectFabManager(HomeSocialFeedFragment instance, FabManager fabManager) {
    instance.fabManager = fabManager;
  }
}
