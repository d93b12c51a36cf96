/*
 * Populates the injectable fields of a ThreadListFragment from seven providers held since
 * construction. Each injectMembers call asks every provider for an instance at that moment. Five
 * of them go through BaseThreadListFragment_MembersInjector's static setters for fields declared
 * on the base fragment. The two fields that belong to ThreadListFragment itself are then written
 * through the static setters at the end. Base-class fields are always set before the subclass
 * ones, and nothing is checked for null, so whatever a provider returns is stored as is.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.following.FollowingTooltipPreferences;
import com.cydanix.discussions.java.cache.Cache;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreadListFragment_MembersInjector implements MembersInjector<ThreadListFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  private final Provider<ShareUrlGenerator> shareUrlGeneratorProvider;

  private final Provider<FollowingTooltipPreferences> tooltipPreferencesProvider;

  private final Provider<Cache<Thread>> threadCacheProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until injectMembers
   * runs, and a provider that cannot supply a value fails only at injection time.
   */
  public ThreadListFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<ShareUrlGenerator> shareUrlGeneratorProvider,
      Provider<FollowingTooltipPreferences> tooltipPreferencesProvider,
      Provider<Cache<Thread>> threadCacheProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.shareUrlGeneratorProvider = shareUrlGeneratorProvider;
    this.tooltipPreferencesProvider = tooltipPreferencesProvider;
    this.threadCacheProvider = threadCacheProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<ThreadListFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<ShareUrlGenerator> shareUrlGeneratorProvider,
      Provider<FollowingTooltipPreferences> tooltipPreferencesProvider,
      Provider<Cache<Thread>> threadCacheProvider) {
    return new ThreadListFragment_MembersInjector(
        categoryManagerProvider,
        wikiaAccountManagerProvider,
        discussionActionHandlerProvider,
        sessionManagerProvider,
        shareUrlGeneratorProvider,
        tooltipPreferencesProvider,
        threadCacheProvider);
  }

  /**
   * Calls get() on each provider per injection, so injecting two fragments gives each whatever its
   * provider yields on that call, shared or fresh depending on the provider.
   */
  @Override
  public void injectMembers(ThreadListFragment instance) {
    BaseThreadListFragment_MembersInjector.injectCategoryManager(instance, categoryManagerProvider.get());
    BaseThreadListFragment_MembersInjector.injectWikiaAccountManager(instance, wikiaAccountManagerProvider.get());
    BaseThreadListFragment_MembersInjector.injectDiscussionActionHandler(instance, discussionActionHandlerProvider.get());
    BaseThreadListFragment_MembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
    BaseThreadListFragment_MembersInjector.injectShareUrlGenerator(instance, shareUrlGeneratorProvider.get());
    injectTooltipPreferences(instance, tooltipPreferencesProvider.get());
    injectThreadCache(instance, threadCacheProvider.get());
  }

  /**
   * Writes the field directly, so tooltipPreferences must stay non-private and visible from this
   * package; being static, it can be called without an instance of this class.
   */
  public static void injectTooltipPreferences(ThreadListFragment instance,
      FollowingTooltipPreferences tooltipPreferences) {
    instance.tooltipPreferences = tooltipPreferences;
  }

  /**
   * Same direct field write for the thread cache, with no copy or null check.
   */
  public static void injectThreadCache(ThreadListFragment instance, Cache<Thread> threadCache) {
    instance.threadCache = threadCache;
  }
}
