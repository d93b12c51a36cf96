/*
 * Fills six fields of a PostListFragment from providers, implementing Dagger's MembersInjector.
 * The constructor stores one provider per field. injectMembers asks each provider for a value and
 * writes it into the matching field through a static inject method, in a fixed order: category
 * manager, account manager, action handler, session manager, share URL generator, post cache. Each
 * static method can also set a single field directly, without providers.
 */
package com.cydanix.discussions.ui.postlist;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.cache.Cache;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostListFragment_MembersInjector implements MembersInjector<PostListFragment> {
  /**
   * One provider per injected field. get() is called again on every injectMembers call, so whether
   * fragments share one object or each get their own depends on how each provider is bound.
   */
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  private final Provider<ShareUrlGenerator> shareUrlGeneratorProvider;

  private final Provider<Cache<Post>> postCacheProvider;

  public PostListFragment_MembersInjector(Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<ShareUrlGenerator> shareUrlGeneratorProvider,
      Provider<Cache<Post>> postCacheProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.shareUrlGeneratorProvider = shareUrlGeneratorProvider;
    this.postCacheProvider = postCacheProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor but returns it typed as
   * MembersInjector.
   */
  public static MembersInjector<PostListFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<ShareUrlGenerator> shareUrlGeneratorProvider,
      Provider<Cache<Post>> postCacheProvider) {
    return new PostListFragment_MembersInjector(
        categoryManagerProvider,
        wikiaAccountManagerProvider,
        discussionActionHandlerProvider,
        sessionManagerProvider,
        shareUrlGeneratorProvider,
        postCacheProvider);
  }

  @Override
  public void injectMembers(PostListFragment instance) {
    // Each provider's get() runs here, at injection time, not when the injector is created, so a
    // provider that fails only fails once a fragment is injected.
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectWikiaAccountManager(instance, wikiaAccountManagerProvider.get());
    injectDiscussionActionHandler(instance, discussionActionHandlerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectShareUrlGenerator(instance, shareUrlGeneratorProvider.get());
    injectPostCache(instance, postCacheProvider.get());
  }

  /**
   * Assigns directly to the fragment's field, so that field must be visible from this package. No
   * null check is made, and a null from a provider is stored as it is.
   */
  public static void injectCategoryManager(PostListFragment instance,
      CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }

  public static void injectWikiaAccountManager(PostListFragment instance,
      WikiaAccountManager wikiaAccountManager) {
    instance.wikiaAccountManager = wikiaAccountManager;
  }

  public static void injectDiscussionActionHandler(PostListFragment instance,
      DiscussionActionHandler discussionActionHandler) {
    instance.discussionActionHandler = discussionActionHandler;
  }

  public static void injectSessionManager(PostListFragment instance,
      DiscussionSessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectShareUrlGenerator(PostListFragment instance,
      ShareUrlGenerator shareUrlGenerator) {
    instance.shareUrlGenerator = shareUrlGenerator;
  }

  public static void injectPostCache(PostListFragment instance, Cache<Post> postCache) {
    instance.postCache = postCache;
  }
}
