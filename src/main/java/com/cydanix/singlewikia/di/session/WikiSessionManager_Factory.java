/*
 * Creates WikiSessionManager instances for the injection graph. It reads the subcomponent builder
 * from its provider at each get call, not at construction.
 */
package com.cydanix.singlewikia.di.session;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WikiSessionManager_Factory implements Factory<WikiSessionManager> {
  private final Provider<WikiSessionComponent.Builder> builderProvider;

  public WikiSessionManager_Factory(Provider<WikiSessionComponent.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public WikiSessionManager get() {
    // Each call constructs a new manager from a freshly obtained builder.
    return new WikiSessionManager(builderProvider.get());
  }

  public static WikiSessionManager_Factory create(
      Provider<WikiSessionComponent.Builder> builderProvider) {
    return new WikiSessionManager_Factory(builderProvider);
  }
}
