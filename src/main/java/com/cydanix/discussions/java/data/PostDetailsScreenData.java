/*
 * Value object naming the thread a post details screen shows, identified by discussion domain,
 * site id and thread id; all three must pass checkNotEmpty, and equality and hashing cover exactly
 * these three fields.
 */
package com.cydanix.discussions.java.data;

import com.google.common.base.Objects;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;

public class PostDetailsScreenData {

    private final String discussionDomain;
    private final String siteId;
    private final String threadId;

    public PostDetailsScreenData(@NotNull String discussionDomain, @NotNull String siteId, @NotNull String threadId) {
        this.discussionDomain = Preconditions.checkNotEmpty(discussionDomain);
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.threadId = Preconditions.checkNotEmpty(threadId);
    }

    public String getDiscussionDomain() {
        return discussionDomain;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getThreadId() {
        return threadId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison rather than instanceof, so an instance of any subclass never
        // equals a PostDetailsScreenData.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PostDetailsScreenData that = (PostDetailsScreenData) o;

        return Objects.equal(discussionDomain, that.discussionDomain) && Objects.equal(siteId, that.siteId)
                && Objects.equal(threadId, that.threadId);

    }

    @Override
    public int hashCode() {
        // Objects.hashCode hashes the same three fields that equals compares, so equal instances
        // always share a hash.
        return Objects.hashCode(discussionDomain, siteId, threadId);
    }
}
