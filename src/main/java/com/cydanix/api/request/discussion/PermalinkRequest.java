package com.cydanix.api.request.discussion;

import javax.annotation.Nonnull;

/**
 * Requests the permalink of a single post of a site.
 */
public class PermalinkRequest extends PostListRequest {

    public PermalinkRequest(@Nonnull String siteId, @Nonnull String postId) {
        super(siteId, postId);
    }

    @Override
    protected String getBaseUrl() {
        // Only the URL and the self type differ from the inherited list request.
        return buildUrl(siteId + "/permalinks/posts/" + itemId);
    }

    @Override
    protected PermalinkRequest self() {
        return this;
    }
}
