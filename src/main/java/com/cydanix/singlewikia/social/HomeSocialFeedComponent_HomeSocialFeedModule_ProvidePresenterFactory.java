/*
 * Supplies HomeSocialFeedPresenter by resolving a SocialFeedLoader, an ActionHandler and a
 * WikiaAccountManager from stored Providers and passing them to the module's providePresenter.
 * create() and the constructor take the same four arguments. get() resolves the three Providers
 * fresh on each call and then checks the module's result for null. proxyProvidePresenter applies
 * the same check for callers that already hold the three dependencies.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.social.action.ActionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePresenterFactory
    implements Factory<HomeSocialFeedPresenter> {
  private final HomeSocialFeedComponent.HomeSocialFeedModule module;

  /**
   * Each Provider field matches one providePresenter parameter, in the same order.
   */
  private final Provider<SocialFeedLoader> socialFeedLoaderProvider;

  private final Provider<ActionHandler> actionHandlerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  public HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePresenterFactory(
      HomeSocialFeedComponent.HomeSocialFeedModule module,
      Provider<SocialFeedLoader> socialFeedLoaderProvider,
      Provider<ActionHandler> actionHandlerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider) {
    this.module = module;
    this.socialFeedLoaderProvider = socialFeedLoaderProvider;
    this.actionHandlerProvider = actionHandlerProvider;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
  }

  @Override
  public HomeSocialFeedPresenter get() {
    // Arguments are resolved left to right: loader, action handler, then account manager. If any
    // Provider throws, the module is never called. A null presenter from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(
            socialFeedLoaderProvider.get(), actionHandlerProvider.get(), wikiaAccountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePresenterFactory create(
      HomeSocialFeedComponent.HomeSocialFeedModule module,
      Provider<SocialFeedLoader> socialFeedLoaderProvider,
      Provider<ActionHandler> actionHandlerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider) {
    return new HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePresenterFactory(
        module, socialFeedLoaderProvider, actionHandlerProvider, wikiaAccountManagerProvider);
  }

  public static HomeSocialFeedPresenter proxyProvidePresenter(
      HomeSocialFeedComponent.HomeSocialFeedModule instance,
      SocialFeedLoader socialFeedLoader,
      ActionHandler actionHandler,
      WikiaAccountManager wikiaAccountManager) {
    return Preconditions.checkNotNull(
        instance.providePresenter(socialFeedLoader, actionHandler, wikiaAccountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
