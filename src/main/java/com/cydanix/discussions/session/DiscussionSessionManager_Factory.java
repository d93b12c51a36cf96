/*
 * Creates DiscussionSessionManager instances by pulling the component builder and site id from
 * their providers.
 */
package com.cydanix.discussions.session;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscussionSessionManager_Factory implements Factory<DiscussionSessionManager> {
  private final Provider<DiscussionSessionComponent.Builder> builderProvider;

  private final Provider<String> siteIdProvider;

  public DiscussionSessionManager_Factory(
      Provider<DiscussionSessionComponent.Builder> builderProvider,
      Provider<String> siteIdProvider) {
    this.builderProvider = builderProvider;
    this.siteIdProvider = siteIdProvider;
  }

  @Override
  public DiscussionSessionManager get() {
    // Each call builds a new manager, and that manager immediately opens a session with no user
    // for the site it was given.
    return new DiscussionSessionManager(builderProvider.get(), siteIdProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers in a new factory.
   */
  public static DiscussionSessionManager_Factory create(
      Provider<DiscussionSessionComponent.Builder> builderProvider,
      Provider<String> siteIdProvider) {
    return new DiscussionSessionManager_Factory(builderProvider, siteIdProvider);
  }
}
