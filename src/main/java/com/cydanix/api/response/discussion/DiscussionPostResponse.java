/*
 * Carries the ids returned for a discussion post, and subclasses add edit or thread details.
 */
package com.cydanix.api.response.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.response.BaseAuthResponse;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class DiscussionPostResponse extends BaseAuthResponse implements Serializable {
    private String id;
    @Nullable private String firstPostId;
    private String forumId;
    private String creatorId;
    private String threadId;

    public String getPostId() {
        // Prefers firstPostId when it is non-null and non-empty and falls back to id, so a null or
        // empty firstPostId yields id.
        return !Strings.isNullOrEmpty(firstPostId) ? firstPostId : id;
    }

    @Nullable
    public String getForumId() {
        return forumId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getThreadId() {
        return threadId;
    }
}
