/*
 * Fills VideoPagerFragment's injected FabManager field. injectMembers asks the held Provider for a
 * FabManager on each call and assigns it directly to the package-private field, which this class
 * can reach because it shares the fragment's package.
 */
package com.cydanix.library.ui;

import com.cydanix.commons.fab.FabManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPagerFragment_MembersInjector implements MembersInjector<VideoPagerFragment> {
  private final Provider<FabManager> fabManagerProvider;

  public VideoPagerFragment_MembersInjector(Provider<FabManager> fabManagerProvider) {
    this.fabManagerProvider = fabManagerProvider;
  }

  public static MembersInjector<VideoPagerFragment> create(Provider<FabManager> fabManagerProvider) {
    return new VideoPagerFragment_MembersInjector(fabManagerProvider);
  }

  @Override
  public void injectMembers(VideoPagerFragment instance) {
    injectFabManager(instance, fabManagerProvider.get());
  }

  /**
   * Static, so a given FabManager can be assigned without building an injector or a Provider.
   */
  public static void injectFabManager(VideoPagerFragment instance, FabManager fabManager) {
    instance.fabManager = fabManager;
  }
}
