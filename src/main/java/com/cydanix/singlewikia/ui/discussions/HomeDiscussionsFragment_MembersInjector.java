/*
 * Fills the fragment's four non-private @Inject fields from providers. injectMembers calls get()
 * on each provider once per call, in a fixed order, and assigns each result straight to its field.
 * The static inject methods perform the same assignment one field at a time. Because the fields
 * are assigned directly, they must stay non-private and in the same package as this class.
 */
package com.cydanix.singlewikia.ui.discussions;

import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeDiscussionsFragment_MembersInjector implements MembersInjector<HomeDiscussionsFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;
  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;
  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;
  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  public HomeDiscussionsFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Works like the constructor. It only stores the providers, so no dependency is created until
   * injectMembers runs.
   */
  public static MembersInjector<HomeDiscussionsFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    return new HomeDiscussionsFragment_MembersInjector(categoryManagerProvider, wikiaAccountManagerProvider, discussionActionHandlerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(HomeDiscussionsFragment instance) {
    // The providers are asked again on every call; whether a call returns a new object or a shared
    // one depends on how each provider is scoped.
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectWikiaAccountManager(instance, wikiaAccountManagerProvider.get());
    injectDiscussionActionHandler(instance, discussionActionHandlerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectCategoryManager(HomeDiscussionsFragment instance, CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }

  public static void injectWikiaAccountManager(HomeDiscussionsFragment instance, WikiaAccountManager wikiaAccountManager) {
    instance.wikiaAccountManager = wikiaAccountManager;
  }

  public static void injectDiscussionActionHandler(HomeDiscussionsFragment instance, DiscussionActionHandler discussionActionHandler) {
    instance.discussionActionHandler = discussionActionHandler;
  }

  public static void injectSessionManager(HomeDiscussionsFragment instance, DiscussionSessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
