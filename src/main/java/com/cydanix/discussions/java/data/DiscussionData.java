/*
 * Immutable holder that locates a discussion by site id, discussion domain, optional thread and
 * post ids and a ThreadSource; the constructor validates the required parts and the getters only
 * read them back.
 */
package com.cydanix.discussions.java.data;

import com.cydanix.api.model.discussion.ThreadSource;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;

public class DiscussionData {

    @NotNull
    private final String siteId;

    @NotNull
    private final String discussionDomain;

    private final String threadId;

    private final String postId;

    @NotNull
    private final ThreadSource source;

    public DiscussionData(@NotNull String siteId, @NotNull String discussionDomain, String threadId, String postId,
                          @NotNull ThreadSource source) {
        // Site id and domain go through checkNotEmpty, while threadId and postId are stored
        // unchecked, so getThreadId and getPostId may return null and callers must handle that.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.discussionDomain = Preconditions.checkNotEmpty(discussionDomain);
        this.threadId = threadId;
        this.postId = postId;
        // Guava's checkNotNull throws NullPointerException on a null source, so getSource never
        // returns null.
        this.source = com.google.common.base.Preconditions.checkNotNull(source);
    }

    public String getSiteId() {
        return siteId;
    }

    public String getDiscussionDomain() {
        return discussionDomain;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getPostId() {
        return postId;
    }

    @NotNull
    public ThreadSource getSource() {
        return source;
    }
}
