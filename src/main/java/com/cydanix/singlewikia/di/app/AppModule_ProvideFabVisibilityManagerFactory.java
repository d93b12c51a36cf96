/*
 * Produces FabManager objects by resolving a ConfigHelper from its provider and passing it to
 * AppModule.provideFabVisibilityManager. The module builds a new DiscussionFabManager each time,
 * and this factory keeps none of them.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.fab.FabManager;
import com.cydanix.singlewikia.module.ConfigHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFabVisibilityManagerFactory implements Factory<FabManager> {
  private final AppModule module;
  /**
   * Queried only inside get, so the ConfigHelper used is the one available at request time.
   */
  private final Provider<ConfigHelper> configHelperProvider;

  public AppModule_ProvideFabVisibilityManagerFactory(
      AppModule module, Provider<ConfigHelper> configHelperProvider) {
    this.module = module;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public FabManager get() {
    // Two get calls produce two managers, each built around a freshly resolved ConfigHelper; a
    // null return throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideFabVisibilityManager(configHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFabVisibilityManagerFactory create(
      AppModule module, Provider<ConfigHelper> configHelperProvider) {
    return new AppModule_ProvideFabVisibilityManagerFactory(module, configHelperProvider);
  }

  /**
   * Skips the provider and uses the given ConfigHelper, with the same null check.
   */
  public static FabManager proxyProvideFabVisibilityManager(
      AppModule instance, ConfigHelper configHelper) {
    return Preconditions.checkNotNull(
        instance.provideFabVisibilityManager(configHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
