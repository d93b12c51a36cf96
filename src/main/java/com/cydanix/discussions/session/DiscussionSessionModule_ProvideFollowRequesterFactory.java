/*
 * Hands out DiscussionFollowRequester objects by calling the module's provider method with a
 * scheduler taken from its Provider, and rejects a null result. create builds the factory, and
 * proxyProvideFollowRequester does the same work for a module and scheduler given directly.
 */
package com.cydanix.discussions.session;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.following.DiscussionFollowRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DiscussionSessionModule_ProvideFollowRequesterFactory implements Factory<DiscussionFollowRequester> {
  private final DiscussionSessionModule module;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DiscussionSessionModule_ProvideFollowRequesterFactory(
      DiscussionSessionModule module,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DiscussionFollowRequester get() {
    // Dagger's Preconditions.checkNotNull throws NullPointerException with this message if the
    // module returns null.
    return Preconditions.checkNotNull(
        module.provideFollowRequester(schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DiscussionSessionModule_ProvideFollowRequesterFactory create(
      DiscussionSessionModule module,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DiscussionSessionModule_ProvideFollowRequesterFactory(module, schedulerProvider);
  }

  /**
   * Does the same as get but takes the scheduler directly instead of through a Provider.
   */
  public static DiscussionFollowRequester proxyProvideFollowRequester(
      DiscussionSessionModule instance,
      SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(
        instance.provideFollowRequester(schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
