/*
 * Receives FollowManager's notice that a follow state has changed.
 */
package com.cydanix.discussions.following;

public interface FollowStateChangedListener {
        void onFollowStateChanged();
}
