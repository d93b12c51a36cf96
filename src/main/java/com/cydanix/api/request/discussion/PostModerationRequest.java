/*
 * Sends a moderation action on one post to the path siteId/posts/postId followed by the moderation
 * type's own path suffix; postId is stored without a check, and the HTTP method and response
 * handling come from BaseModerationRequest.
 */
package com.cydanix.api.request.discussion;

public class PostModerationRequest extends BaseModerationRequest {

    private final String postId;

    public PostModerationRequest(String siteId, String postId, ModerationType moderationType) {
        super(siteId, moderationType);
        this.postId = postId;
    }

    @Override
    protected String getBaseUrl() {
        String path = siteId + "/posts/" + postId + moderationType.getPath();
        return getUrlBuilder(Service.DISCUSSION, path).build();
    }

    @Override
    protected PostModerationRequest self() {
        return this;
    }
}
