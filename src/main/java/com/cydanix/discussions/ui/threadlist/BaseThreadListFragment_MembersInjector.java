/*
 * Fills the dependency fields of a thread-list fragment from five providers. The constructor or
 * `create` stores the providers, and `injectMembers` takes one value from each provider in a fixed
 * order. Each value goes through a public static setter that writes one field of the fragment.
 * Those setters are public and static so that the injector of a subclass can fill the inherited
 * fields without holding an instance of this class.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.recycler.loadmore.MoreItems;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The type parameter only carries the fragment's `MoreItems<Thread>` type through to
 * `MembersInjector`; none of the injection code uses it.
 */
public final class BaseThreadListFragment_MembersInjector<T extends MoreItems<Thread>> implements MembersInjector<BaseThreadListFragment<T>> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  private final Provider<ShareUrlGenerator> shareUrlGeneratorProvider;

  public BaseThreadListFragment_MembersInjector(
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
   * Factory that does the same as the constructor; each call returns a new injector around the
   * same five providers.
   */
  public static <T extends MoreItems<Thread>> MembersInjector<BaseThreadListFragment<T>> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<ShareUrlGenerator> shareUrlGeneratorProvider) {  
    return new BaseThreadListFragment_MembersInjector<T>(
        categoryManagerProvider, wikiaAccountManagerProvider, discussionActionHandlerProvider, sessionManagerProvider, shareUrlGeneratorProvider);
  }

  /**
   * Calls `get()` on each provider once per injection. Whether two fragments receive the same
   * object therefore depends on how each provider is bound, not on this class. Nothing here checks
   * for null, so a provider returning null leaves the field null.
   */
  @Override
  public void injectMembers(BaseThreadListFragment<T> instance) {  
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectWikiaAccountManager(instance, wikiaAccountManagerProvider.get());
    injectDiscussionActionHandler(instance, discussionActionHandlerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectShareUrlGenerator(instance, shareUrlGeneratorProvider.get());
  }

  /**
   * Writes the field directly, with no check. `FollowingThreadListFragment_MembersInjector` reuses
   * this setter and its four siblings for the fields it inherits.
   */
  public static <T extends MoreItems<Thread>> void injectCategoryManager(BaseThreadListFragment<T> instance, CategoryManager categoryManager) {  
    instance.categoryManager = categoryManager;
  }

  public static <T extends MoreItems<Thread>> void injectWikiaAccountManager(BaseThreadListFragment<T> instance, WikiaAccountManager wikiaAccountManager) {  
    instance.wikiaAccountManager = wikiaAccountManager;
  }

  public static <T extends MoreItems<Thread>> void injectDiscussionActionHandler(BaseThreadListFragment<T> instance, DiscussionActionHandler discussionActionHandler) {  
    instance.discussionActionHandler = discussionActionHandler;
  }

  public static <T extends MoreItems<Thread>> void injectSessionManager(BaseThreadListFragment<T> instance, DiscussionSessionManager sessionManager) {  
    instance.sessionManager = sessionManager;
  }

  public static <T extends MoreItems<Thread>> void injectShareUrlGenerator(BaseThreadListFragment<T> instance, ShareUrlGenerator shareUrlGenerator) {  
    instance.shareUrlGenerator = shareUrlGenerator;
  }
}
