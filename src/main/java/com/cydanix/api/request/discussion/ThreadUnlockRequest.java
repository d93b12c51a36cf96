/*
 * Unlocks a thread by sending an HTTP DELETE to the same threads path the moderation requests use,
 * suffixed with ModerationType.UNLOCK's path, and returns an empty BaseAuthResponse without
 * reading the body.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleRequest;
import com.cydanix.api.response.BaseAuthResponse;

import javax.annotation.Nonnull;

public class ThreadUnlockRequest extends SimpleRequest<ThreadUnlockRequest, BaseAuthResponse> {

    private final String siteId;
    private final String threadId;

    public ThreadUnlockRequest(@Nonnull String siteId, @Nonnull String threadId) {
        // DELETE is set directly here rather than through BaseModerationRequest, and both ids are
        // stored without a check.
        super(HttpMethod.DELETE);
        this.siteId = siteId;
        this.threadId = threadId;
    }

    @Override
    protected String getBaseUrl() {
        String path = siteId + "/threads/" + threadId + ModerationType.UNLOCK.getPath();
        return getUrlBuilder(Service.DISCUSSION, path).build();
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String response) {
        // the response body is not parsed
        return new BaseAuthResponse();
    }

    @Override
    protected ThreadUnlockRequest self() {
        return this;
    }

}
