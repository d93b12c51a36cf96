/*
 * Casts a vote on a discussion post by targeting the same site/post vote path as the vote-removal
 * request. It passes no HTTP method itself and relies on the parent's no-argument constructor.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.BaseRequest;

import okhttp3.RequestBody;

public class UpVoteRequest extends BaseDiscussionPostRequest {

    private final String siteId;
    private final String postId;

    public UpVoteRequest(final String siteId, final String postId) {
        this.siteId = siteId;
        this.postId = postId;
    }

    @Override
    protected String getBaseUrl() {
        final String path = siteId + "/votes/post/" + postId;
        return getUrlBuilder(BaseRequest.Service.DISCUSSION, path).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // An empty body with no media type is sent, because the site and post ids already travel
        // in the path.
        return RequestBody.create(null, "");
    }

    @Override
    protected UpVoteRequest self() {
        return this;
    }
}
