/*
 * Builds FollowManager for dependency injection. Each get() pulls a DiscussionFollowRequester and
 * a PostStateChangedNotifier from their providers and constructs a FollowManager from them. The
 * providers are asked at every get(), not when the factory is built, and the factory keeps no
 * instance of its own; create() is a static shortcut for the constructor.
 */
package com.cydanix.discussions.following;

import com.cydanix.discussions.helper.PostStateChangedNotifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowManager_Factory implements Factory<FollowManager> {
  private final Provider<DiscussionFollowRequester> followRequesterProvider;
  private final Provider<PostStateChangedNotifier> postStateChangedNotifierProvider;

  public FollowManager_Factory(
      Provider<DiscussionFollowRequester> followRequesterProvider,
      Provider<PostStateChangedNotifier> postStateChangedNotifierProvider) {  
    this.followRequesterProvider = followRequesterProvider;
    this.postStateChangedNotifierProvider = postStateChangedNotifierProvider;
  }

  @Override
  public FollowManager get() {  
    // Each call returns a new FollowManager, with its own stateMap, listener list and changed
    // flag.
    return new FollowManager(followRequesterProvider.get(), postStateChangedNotifierProvider.get());
  }

  public static FollowManager_Factory create(
      Provider<DiscussionFollowRequester> followRequesterProvider,
      Provider<PostStateChangedNotifier> postStateChangedNotifierProvider) {  
    return new FollowManager_Factory(followRequesterProvider, postStateChangedNotifierProvider);
  }
}
