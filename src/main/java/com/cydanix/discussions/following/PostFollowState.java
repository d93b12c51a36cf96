/*
 * Immutable record of one follow outcome: the id, whether it is followed, and the wall-clock time
 * it was created. FollowManager stores these by thread id and compares updateTime with a thread's
 * response timestamp to decide which source is newer.
 */
package com.cydanix.discussions.following;

public class PostFollowState {
    private final String postId;
    private final boolean isFollowed;
    private final long updateTime;

    public PostFollowState(String postId, boolean isFollowed) {
        this.postId = postId;
        this.isFollowed = isFollowed;
        // Stamped at construction, so it marks when the outcome was recorded, not when the request
        // was sent.
        this.updateTime = System.currentTimeMillis();
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PostFollowState that = (PostFollowState) o;

        if (isFollowed != that.isFollowed) return false;
        // updateTime takes part in equality, so two states with the same id and flag made in
        // different milliseconds are not equal.
        if (updateTime != that.updateTime) return false;
        return postId != null ? postId.equals(that.postId) : that.postId == null;
    }

    @Override
    public int hashCode() {
        int result = postId != null ? postId.hashCode() : 0;
        result = 31 * result + (isFollowed ? 1 : 0);
        // Folds the 64-bit time into an int by xoring its halves; for updateTime 0x100000002 this
        // gives 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        return result;
    }
}
