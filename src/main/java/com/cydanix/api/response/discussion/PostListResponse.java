/*
 * Holds a thread with its posts in reversed order, optional previous and next page links, and an
 * HTTP status. The full constructor rejects a null thread or list, while the status-only
 * constructor leaves every field null, so callers must check getThread and getReversedPostList.
 */
package com.cydanix.api.response.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostListResponse extends BaseResponse {

    private final Thread thread;
    private final List<Post> reversedPostList;

    private final String nextLink;
    private final String previousLink;

    /**
     * Parameters come as previousLink and then nextLink, the reverse of the field order, so call
     * sites must pass them in this order.
     */
    public PostListResponse(@NotNull Thread thread, @NotNull List<Post> reversedPostList, @Nullable String previousLink,
                            @Nullable String nextLink, int httpStatus) {
        super(httpStatus);
        this.thread = Preconditions.checkNotNull(thread);
        // Copying first keeps later changes to the caller's list from showing through, and the
        // unmodifiable wrapper makes any change through the getter throw
        // UnsupportedOperationException.
        this.reversedPostList = Collections.unmodifiableList(new ArrayList<>(Preconditions.checkNotNull(reversedPostList)));
        this.nextLink = nextLink;
        this.previousLink = previousLink;
    }

    public PostListResponse(int httpStatus) {
        super(httpStatus);
        this.thread = null;
        this.reversedPostList = null;
        this.nextLink = null;
        this.previousLink = null;
    }

    public Thread getThread() {
        return thread;
    }

    public List<Post> getReversedPostList() {
        return reversedPostList;
    }

    @Nullable
    public String getNextLink() {
        return nextLink;
    }

    @Nullable
    public String getPreviousLink() {
        return previousLink;
    }
}
