/*
 * Uses the same post moderation path as PostModerationRequest, siteId/posts/postId plus the type's
 * suffix, but accepts only REPORT or APPROVE and returns an empty BaseAuthResponse without reading
 * the body.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.response.BaseAuthResponse;

public class PostReportApproveRequest extends BaseModerationRequest {

    private final String postId;

    public PostReportApproveRequest(String siteId, String postId, ModerationType moderationType) {
        super(siteId, moderationType);
        // Runs after super and throws IllegalStateException for any other type, so a request with
        // another moderation type is never constructed.
        Preconditions.checkState(moderationType == ModerationType.REPORT ||
                        moderationType == ModerationType.APPROVE,
                "Moderation type for report/approve request should be: REPORT or APPROVE");
        this.postId = postId;
    }

    @Override
    protected String getBaseUrl() {
        String path = siteId + "/posts/" + postId + moderationType.getPath();
        return getUrlBuilder(Service.DISCUSSION, path).build();
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String response) {
        // the response body is not parsed
        return new BaseAuthResponse();
    }

    @Override
    protected PostReportApproveRequest self() {
        return this;
    }

}
