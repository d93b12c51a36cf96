/*
 * Builds a DELETE request that removes a vote on one discussion post, addressed by site id and
 * post id in the path; the reply text is never read and every parse yields a fresh
 * BaseAuthResponse.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleRequest;
import com.cydanix.api.response.BaseAuthResponse;

public class UndoUpVoteRequest extends SimpleRequest<UndoUpVoteRequest, BaseAuthResponse> {

    private final String siteId;
    private final String postId;

    public UndoUpVoteRequest(final String siteId, final String postId) {
        super(BaseRequest.HttpMethod.DELETE);
        this.siteId = siteId;
        this.postId = postId;
    }

    @Override
    protected BaseAuthResponse tryParseResponse(final String json) {
        // The json argument is ignored, so nothing in the reply body changes the result.
        return new BaseAuthResponse();
    }

    @Override
    protected String getBaseUrl() {
        // Example: siteId "s1" and postId "p9" give the path "s1/votes/post/p9", the same path the
        // up-vote request uses.
        final String path = siteId + "/votes/post/" + postId;
        return getUrlBuilder(Service.DISCUSSION, path).build();
    }

    @Override
    protected UndoUpVoteRequest self() {
        return this;
    }
}
