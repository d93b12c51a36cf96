/*
 * Creates UserSessionManager instances for the injection graph. It reads the subcomponent builder
 * from its provider at each get call, not at construction.
 */
package com.cydanix.singlewikia.di.session;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionManager_Factory implements Factory<UserSessionManager> {
  private final Provider<UserSessionComponent.Builder> builderProvider;

  public UserSessionManager_Factory(Provider<UserSessionComponent.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public UserSessionManager get() {
    // Each call constructs a new manager from a freshly obtained builder.
    return new UserSessionManager(builderProvider.get());
  }

  public static UserSessionManager_Factory create(
      Provider<UserSessionComponent.Builder> builderProvider) {
    return new UserSessionManager_Factory(builderProvider);
  }
}
