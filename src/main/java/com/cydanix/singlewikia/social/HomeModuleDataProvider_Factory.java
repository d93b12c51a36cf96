/*
 * Builds a new HomeModuleDataProvider on every get call, using the ConfigHelper its provider
 * returns at that moment. It keeps no instance of its own, so any sharing has to come from whoever
 * wraps this factory.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.singlewikia.module.ConfigHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeModuleDataProvider_Factory implements Factory<HomeModuleDataProvider> {
  private final Provider<ConfigHelper> configHelperProvider;

  public HomeModuleDataProvider_Factory(Provider<ConfigHelper> configHelperProvider) {
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public HomeModuleDataProvider get() {
    return new HomeModuleDataProvider(configHelperProvider.get());
  }

  public static HomeModuleDataProvider_Factory create(Provider<ConfigHelper> configHelperProvider) {
    return new HomeModuleDataProvider_Factory(configHelperProvider);
  }
}
