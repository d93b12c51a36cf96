/*
 * Fills the categoryManager and sessionManager fields of a ReplyFragment from two providers.
 * injectMembers asks each provider once per call, category manager first, and passes the results
 * to the static setters. The setters assign the fields directly.
 */
package com.cydanix.discussions.ui.reply;

import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplyFragment_MembersInjector implements MembersInjector<ReplyFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  public ReplyFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ReplyFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    return new ReplyFragment_MembersInjector(categoryManagerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(ReplyFragment instance) {
    // get() is called again on every injection, so whether two fragments share an instance depends
    // on each provider's scoping, not on this injector.
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  /**
   * Static, so a caller that already holds an instance can set the field without going through a
   * provider.
   */
  public static void injectCategoryManager(
      ReplyFragment instance, CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }

  public static void injectSessionManager(
      ReplyFragment instance, DiscussionSessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
