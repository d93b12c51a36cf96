/*
 * Immutable set of three per-user flags, reported, upvoted and followed, fixed once in the
 * constructor and compared by value.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class UserActions implements Serializable {

    private final boolean hasReported;
    private final boolean hasUpvoted;
    private final boolean hasFollowed;

    public UserActions(final boolean hasReported, final boolean hasUpvoted, final boolean hasFollowed) {
        this.hasReported = hasReported;
        this.hasUpvoted = hasUpvoted;
        this.hasFollowed = hasFollowed;
    }

    public boolean hasReported() {
        return hasReported;
    }

    public boolean hasUpvoted() {
        return hasUpvoted;
    }

    public boolean hasFollowed() {
        return hasFollowed;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain UserActions, even
        // with the same flags.
        if (o == null || getClass() != o.getClass()) return false;

        final UserActions that = (UserActions) o;

        if (hasReported != that.hasReported) return false;
        if (hasUpvoted != that.hasUpvoted) return false;
        return hasFollowed == that.hasFollowed;
    }

    @Override
    public int hashCode() {
        // Each flag adds 0 or 1 in base 31: all three true gives (1*31+1)*31+1 = 993, all false
        // gives 0.
        int result = (hasReported ? 1 : 0);
        result = 31 * result + (hasUpvoted ? 1 : 0);
        result = 31 * result + (hasFollowed ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserActions{" +
                "hasReported=" + hasReported +
                ", hasUpvoted=" + hasUpvoted +
                '}';
    }
}
