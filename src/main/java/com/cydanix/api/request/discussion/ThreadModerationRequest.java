/*
 * Applies a moderation action to one thread at siteId/threads/threadId followed by the moderation
 * type's path suffix; the HTTP method and parsing come from BaseModerationRequest, and
 * ThreadLockRequest builds on this class.
 */
package com.cydanix.api.request.discussion;

public class ThreadModerationRequest extends BaseModerationRequest {

    private final String threadId;

    public ThreadModerationRequest(String siteId, String threadId, ModerationType moderationType) {
        super(siteId, moderationType);
        this.threadId = threadId;
    }

    @Override
    protected String getBaseUrl() {
        String path = siteId + "/threads/" + threadId + moderationType.getPath();
        return getUrlBuilder(Service.DISCUSSION, path).build();
    }

    @Override
    protected ThreadModerationRequest self() {
        return this;
    }
}
