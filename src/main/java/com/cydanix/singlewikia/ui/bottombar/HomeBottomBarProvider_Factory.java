/*
 * Dagger factory for HomeBottomBarProvider: each get() builds a new provider around one
 * HomeModuleDataProvider taken from its Provider at that moment, and create() only wraps the
 * Provider.
 */
package com.cydanix.singlewikia.ui.bottombar;

import com.cydanix.singlewikia.social.HomeModuleDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeBottomBarProvider_Factory implements Factory<HomeBottomBarProvider> {
  private final Provider<HomeModuleDataProvider> dataProvider;

  public HomeBottomBarProvider_Factory(Provider<HomeModuleDataProvider> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public HomeBottomBarProvider get() {
    return new HomeBottomBarProvider(dataProvider.get());
  }

  public static HomeBottomBarProvider_Factory create(
      Provider<HomeModuleDataProvider> dataProvider) {
    return new HomeBottomBarProvider_Factory(dataProvider);
  }
}
