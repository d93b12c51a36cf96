/*
 * Produces the InviteFriendsBridge by passing an InviteFriendsModalManager to
 * AppModule.provideInviteFriendsIntentProvider. The manager is resolved from its Provider on every
 * get(), never at construction. Whatever the module returns must be non-null.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInviteFriendsIntentProviderFactory implements Factory<InviteFriendsBridge> {
  private final AppModule module;

  /**
   * Asked once per get() call, so no manager is requested until a bridge is first needed.
   */
  private final Provider<InviteFriendsModalManager> modalManagerProvider;

  public AppModule_ProvideInviteFriendsIntentProviderFactory(
      AppModule module,
      Provider<InviteFriendsModalManager> modalManagerProvider) {
    this.module = module;
    this.modalManagerProvider = modalManagerProvider;
  }

  @Override
  public InviteFriendsBridge get() {
    // The manager is resolved before the module runs. If that Provider throws, the module is never
    // called. A null bridge throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideInviteFriendsIntentProvider(modalManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideInviteFriendsIntentProviderFactory create(
      AppModule module,
      Provider<InviteFriendsModalManager> modalManagerProvider) {
    return new AppModule_ProvideInviteFriendsIntentProviderFactory(module, modalManagerProvider);
  }

  /**
   * For callers that already hold a manager: no Provider is touched, but the same null check
   * guards the result.
   */
  public static InviteFriendsBridge proxyProvideInviteFriendsIntentProvider(
      AppModule instance,
      InviteFriendsModalManager modalManager) {
    return Preconditions.checkNotNull(
        instance.provideInviteFriendsIntentProvider(modalManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
