/*
 * Supplies ActionHandler objects for injection. It calls the module's actionHandler method with a
 * share URL generator taken from its provider. The factory caches nothing, so each get call asks
 * the provider and the module again. The static proxy does the same work with a generator passed
 * in directly.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.singlewikia.social.action.ActionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ActionHandlerFactory implements Factory<ActionHandler> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;
  private final Provider<ShareUrlGenerator> shareUrlGeneratorProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ActionHandlerFactory(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<ShareUrlGenerator> shareUrlGeneratorProvider) {
    this.module = module;
    this.shareUrlGeneratorProvider = shareUrlGeneratorProvider;
  }

  @Override
  public ActionHandler get() {
    // If the module method returns null, this throws a NullPointerException with the message
    // shown, instead of passing null on to the injection site.
    return Preconditions.checkNotNull(
        module.actionHandler(shareUrlGeneratorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static helper that does nothing beyond calling the constructor.
   */
  public static HomeSocialFeedComponent_HomeSocialFeedModule_ActionHandlerFactory create(HomeSocialFeedComponent.HomeSocialFeedModule module, Provider<ShareUrlGenerator> shareUrlGeneratorProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ActionHandlerFactory(module, shareUrlGeneratorProvider);
  }

  /** Proxies {@link HomeSocialFeedComponent.HomeSocialFeedModule#actionHandler(ShareUrlGenerator)}. */
  public static ActionHandler proxyActionHandler(HomeSocialFeedComponent.HomeSocialFeedModule instance, ShareUrlGenerator shareUrlGenerator) {
    return Preconditions.checkNotNull(
        instance.actionHandler(shareUrlGenerator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
