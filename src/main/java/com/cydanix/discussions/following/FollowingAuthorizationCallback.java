/*
 * Told when a follow or unfollow was rejected as unauthorized; isFollow tells which.
 */
package com.cydanix.discussions.following;

import com.cydanix.api.model.discussion.Thread;

public interface FollowingAuthorizationCallback {
    void onUnauthorizedFollowRequest(Thread thread, boolean isFollow);
}
