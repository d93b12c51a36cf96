/*
 * Dagger factory for BottomBarManager: each get() constructs a new manager, pulling one
 * HomeBottomBarProvider and one ConfigHelper from the providers at that moment.
 */
package com.cydanix.singlewikia.ui.bottombar;

import com.cydanix.singlewikia.module.ConfigHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BottomBarManager_Factory implements Factory<BottomBarManager> {
  private final Provider<HomeBottomBarProvider> homeTabProvider;
  private final Provider<ConfigHelper> configHelperProvider;

  public BottomBarManager_Factory(
      Provider<HomeBottomBarProvider> homeTabProvider, Provider<ConfigHelper> configHelperProvider) {
    this.homeTabProvider = homeTabProvider;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public BottomBarManager get() {
    return new BottomBarManager(homeTabProvider.get(), configHelperProvider.get());
  }

  /**
   * Only wraps the providers; nothing is pulled from them until get() runs.
   */
  public static BottomBarManager_Factory create(
      Provider<HomeBottomBarProvider> homeTabProvider, Provider<ConfigHelper> configHelperProvider) {
    return new BottomBarManager_Factory(homeTabProvider, configHelperProvider);
  }
}
