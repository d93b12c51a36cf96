/*
 * Immutable record of a post's three moderation flags: reported, deleted and locked. Two instances
 * are equal only when they have exactly the same class and all three flags match.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class PostModerationState implements Serializable {

    private final boolean isReported;
    private final boolean isDeleted;
    private final boolean isLocked;

    public PostModerationState(boolean isReported, boolean isDeleted, boolean isLocked) {
        this.isReported = isReported;
        this.isDeleted = isDeleted;
        this.isLocked = isLocked;
    }

    public boolean isReported() {
        return isReported;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass() is used instead of instanceof, so an instance of a subclass never equals a
        // plain one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PostModerationState that = (PostModerationState) o;

        if (isReported != that.isReported) {
            return false;
        }
        if (isDeleted != that.isDeleted) {
            return false;
        }
        return isLocked == that.isLocked;

    }

    @Override
    public int hashCode() {
        // Each flag counts as 1 or 0 in a base-31 sum. Reported and locked but not deleted gives
        // 1*31*31 + 0*31 + 1 = 962, and the eight combinations all hash to different values.
        int result = (isReported ? 1 : 0);
        result = 31 * result + (isDeleted ? 1 : 0);
        result = 31 * result + (isLocked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PostModerationState{" +
                "isReported=" + isReported +
                ", isDeleted=" + isDeleted +
                ", isLocked=" + isLocked +
                '}';
    }
}
