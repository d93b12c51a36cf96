/*
 * Supplies an InviteFriendsLinkGenerator built by AppModule.provideInviteFriendsLinkGenerator from
 * an Android Context. The Context Provider is kept unresolved until get() runs. Each call then
 * resolves it and asks the module for a generator again.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInviteFriendsLinkGeneratorFactory implements Factory<InviteFriendsLinkGenerator> {
  private final AppModule module;

  /**
   * Resolved on each get(), so the factory holds no Context itself, only the means to obtain one.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideInviteFriendsLinkGeneratorFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InviteFriendsLinkGenerator get() {
    // The Context is fetched first, then passed to the module. A null generator throws
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNull(
        module.provideInviteFriendsLinkGenerator(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideInviteFriendsLinkGeneratorFactory create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideInviteFriendsLinkGeneratorFactory(module, contextProvider);
  }

  /**
   * Takes an already-resolved Context. Otherwise it behaves like get(), including the null check.
   */
  public static InviteFriendsLinkGenerator proxyProvideInviteFriendsLinkGenerator(
      AppModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideInviteFriendsLinkGenerator(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
