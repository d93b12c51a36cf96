/*
 * Fills the injected fields of MyContentProfileFragment from Dagger providers. create or the
 * constructor stores five providers. injectMembers then calls get on each in a fixed order and
 * assigns the results through the static inject methods. Those methods write the fragment's fields
 * directly, so the fields must be visible from this package.
 */
package com.cydanix.singlewikia.ui.profile;

import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyContentProfileFragment_MembersInjector implements MembersInjector<MyContentProfileFragment> {
  /**
   * Each provider is queried on every injectMembers call, so an unscoped provider hands a fresh
   * instance to each injected fragment.
   */
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  private final Provider<ShareUrlGenerator> shareUrlGeneratorProvider;

  /**
   * Holds references only; nothing is fetched until injectMembers runs.
   */
  public MyContentProfileFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<ShareUrlGenerator> shareUrlGeneratorProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.shareUrlGeneratorProvider = shareUrlGeneratorProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MyContentProfileFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<ShareUrlGenerator> shareUrlGeneratorProvider) {
    return new MyContentProfileFragment_MembersInjector(
        categoryManagerProvider,
        wikiaAccountManagerProvider,
        discussionActionHandlerProvider,
        sessionManagerProvider,
        shareUrlGeneratorProvider);
  }

  @Override
  public void injectMembers(MyContentProfileFragment instance) {
    // These calls set the order in which the providers' get methods run. A provider that throws
    // stops injection and leaves the later fields unset.
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectWikiaAccountManager(instance, wikiaAccountManagerProvider.get());
    injectDiscussionActionHandler(instance, discussionActionHandlerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectShareUrlGenerator(instance, shareUrlGeneratorProvider.get());
  }

  /**
   * Assigns without a null check, so a null argument simply leaves the field null.
   */
  public static void injectCategoryManager(MyContentProfileFragment instance, CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }

  public static void injectWikiaAccountManager(MyContentProfileFragment instance, WikiaAccountManager wikiaAccountManager) {
    instance.wikiaAccountManager = wikiaAccountManager;
  }

  public static void injectDiscussionActionHandler(MyContentProfileFragment instance, DiscussionActionHandler discussionActionHandler) {
    instance.discussionActionHandler = discussionActionHandler;
  }

  public static void injectSessionManager(MyContentProfileFragment instance, DiscussionSessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectShareUrlGenerator(MyContentProfileFragment instance, ShareUrlGenerator shareUrlGenerator) {
    instance.shareUrlGenerator = shareUrlGenerator;
  }
}
