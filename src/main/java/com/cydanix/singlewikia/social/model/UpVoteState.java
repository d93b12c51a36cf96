/*
 * Vote status of a post as of one API response: whether the user up-voted, the vote count, and
 * when the response was read. Equality includes responseTime, so identical votes read at different
 * times are not equal.
 */
package com.cydanix.singlewikia.social.model;

import com.google.common.base.Objects;

public class UpVoteState {

    private final boolean isUpVoted;
    private final int count;
    /**
     * Milliseconds since the epoch, set from System.currentTimeMillis by FeedConverter.
     */
    private final long responseTime;

    public UpVoteState(boolean isUpVoted, int count, long responseTime) {
        this.isUpVoted = isUpVoted;
        this.count = count;
        this.responseTime = responseTime;
    }

    public boolean isUpVoted() {
        return isUpVoted;
    }

    public int getCount() {
        return count;
    }

    public long getResponseTime() {
        return responseTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpVoteState that = (UpVoteState) o;
        return isUpVoted == that.isUpVoted && count == that.count
                && responseTime == that.responseTime;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(isUpVoted, count, responseTime);
    }
}
