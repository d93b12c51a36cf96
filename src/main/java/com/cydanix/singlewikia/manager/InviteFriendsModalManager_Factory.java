/*
 * Dagger factory that builds an InviteFriendsModalManager from the supplied context provider.
 */
package com.cydanix.singlewikia.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteFriendsModalManager_Factory implements Factory<InviteFriendsModalManager> {
  private final Provider<Context> contextProvider;

  public InviteFriendsModalManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InviteFriendsModalManager get() {
    // Each get() constructs a new manager; this factory caches nothing, so reuse has to come from
    // whatever holds the factory.
    return new InviteFriendsModalManager(contextProvider.get());
  }

  public static InviteFriendsModalManager_Factory create(Provider<Context> contextProvider) {
    return new InviteFriendsModalManager_Factory(contextProvider);
  }
}
