/*
 * Holds an already-built page of discussion contributions together with a post count, an optional
 * next-page link and the HTTP status passed to the base response. Its fields are final and have
 * getters only, so an instance does not change after construction.
 */
package com.cydanix.api.response.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.DiscussionContribution;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscussionContributionListResponse extends BaseResponse {

    private final List<DiscussionContribution> discussionContributionList;
    private final int postCount;
    private final String nextLink;

    public DiscussionContributionListResponse(@NotNull List<DiscussionContribution> discussionContributionList,
                                              int postCount, @Nullable String nextLink, int httpStatus) {
        super(httpStatus);
        // Preconditions.checkNotNull throws NullPointerException on null, so a fully built
        // response always has a list; the caller's list reference is stored as given.
        this.discussionContributionList = Preconditions.checkNotNull(discussionContributionList);
        this.postCount = postCount;
        this.nextLink = nextLink;
    }

    /**
     * Status-only form: getDiscussionContributionList then returns null, not an empty list, and
     * getPostCount returns 0, so callers must check before iterating.
     */
    public DiscussionContributionListResponse(int httpStatus) {
        super(httpStatus);
        this.discussionContributionList = null;
        this.postCount = 0;
        this.nextLink = null;
    }

    public List<DiscussionContribution> getDiscussionContributionList() {
        return discussionContributionList;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getNextLink() {
        return nextLink;
    }
}
