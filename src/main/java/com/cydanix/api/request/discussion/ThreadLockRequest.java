/*
 * Locks a thread by reusing ThreadModerationRequest with ModerationType.LOCK, so the path is
 * siteId/threads/threadId plus the LOCK suffix, and the response body is not parsed.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.response.BaseAuthResponse;

public class ThreadLockRequest extends ThreadModerationRequest {

    public ThreadLockRequest(String siteId, String threadId) {
        super(siteId, threadId, ModerationType.LOCK);
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String response) {
        // the response body is not parsed
        return new BaseAuthResponse();
    }
}
