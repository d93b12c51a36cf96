/*
 * Implements Dagger's Factory for DeeplinkActionFactory by delegating to the module's
 * deeplinkActionFactory method. The instance form keeps the module plus one Provider per argument
 * and asks all three providers again on every get(). Whatever scoping those providers have
 * therefore decides whether the objects are shared. The static proxy calls the same module method
 * with values the caller already holds. Both paths reject a null result with a
 * NullPointerException, because the module method is not marked @Nullable.
 */
package com.cydanix.singlewikia.ui.di;

import android.content.Context;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.factory.DeeplinkActionFactory;
import com.cydanix.singlewikia.deeplink.DomainHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_DeeplinkActionFactoryFactory implements Factory<DeeplinkActionFactory> {
  private final DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module;
  private final Provider<Context> contextProvider;
  private final Provider<InviteFriendsBridge> inviteFriendsBridgeProvider;
  private final Provider<DomainHelper> domainHelperProvider;

  public DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_DeeplinkActionFactoryFactory(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module,
      Provider<Context> contextProvider, Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<DomainHelper> domainHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.inviteFriendsBridgeProvider = inviteFriendsBridgeProvider;
    this.domainHelperProvider = domainHelperProvider;
  }

  @Override
  public DeeplinkActionFactory get() {
    // Providers are resolved in parameter order (context, then bridge, then domain helper) before
    // the module method runs. A provider that throws stops the call before any later one is asked.
    return Preconditions.checkNotNull(
        module.deeplinkActionFactory(contextProvider.get(), inviteFriendsBridgeProvider.get(), domainHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_DeeplinkActionFactoryFactory create(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module,
      Provider<Context> contextProvider, Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<DomainHelper> domainHelperProvider) {
    return new DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_DeeplinkActionFactoryFactory(module, contextProvider, inviteFriendsBridgeProvider, domainHelperProvider);
  }

  public static DeeplinkActionFactory proxyDeeplinkActionFactory(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule instance, Context context,
      InviteFriendsBridge inviteFriendsBridge, DomainHelper domainHelper) {
    return Preconditions.checkNotNull(
        instance.deeplinkActionFactory(context, inviteFriendsBridge, domainHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
