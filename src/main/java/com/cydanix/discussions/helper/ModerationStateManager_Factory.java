/*
 * Dagger Factory that builds a ModerationStateManager from one value taken from each of three
 * providers. Each get() call constructs a new manager, so any sharing of instances is handled
 * outside this factory.
 */
package com.cydanix.discussions.helper;

import com.cydanix.discussions.following.FollowManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ModerationStateManager_Factory implements Factory<ModerationStateManager> {
  private final Provider<ModerationRequestCallableFactory> moderationRequestCallableFactoryProvider;
  private final Provider<Executor> uiExecutorProvider;
  private final Provider<FollowManager> followManagerProvider;

  public ModerationStateManager_Factory(
      Provider<ModerationRequestCallableFactory> moderationRequestCallableFactoryProvider, 
      Provider<Executor> uiExecutorProvider, 
      Provider<FollowManager> followManagerProvider) {
    this.moderationRequestCallableFactoryProvider = moderationRequestCallableFactoryProvider;
    this.uiExecutorProvider = uiExecutorProvider;
    this.followManagerProvider = followManagerProvider;
  }

  @Override
  public ModerationStateManager get() {
    return new ModerationStateManager(moderationRequestCallableFactoryProvider.get(), uiExecutorProvider.get(), followManagerProvider.get());
  }

  public static ModerationStateManager_Factory create(
      Provider<ModerationRequestCallableFactory> moderationRequestCallableFactoryProvider, 
      Provider<Executor> uiExecutorProvider, 
      Provider<FollowManager> followManagerProvider) {
    return new ModerationStateManager_Factory(moderationRequestCallableFactoryProvider, uiExecutorProvider, followManagerProvider);
  }
}
