/*
 * Builds Callables that each wrap one discussion moderation request and yield a BaseAuthResponse,
 * so callers decide when the request actually runs. Each method constructs a fresh request object
 * from the post and thread ids and returns its callable(). The factory holds no fields, so one
 * instance can serve every caller.
 */
package com.cydanix.discussions.helper;

import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.PostModerationRequest;
import com.cydanix.api.request.discussion.PostReportApproveRequest;
import com.cydanix.api.request.discussion.ThreadLockRequest;
import com.cydanix.api.request.discussion.ThreadModerationRequest;
import com.cydanix.api.request.discussion.ThreadUnlockRequest;
import com.cydanix.api.response.BaseAuthResponse;

import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class DefaultModerationRequestCallableFactory implements ModerationRequestCallableFactory {

    /**
     * The empty injectable constructor lets the injector build this factory without binding any
     * arguments.
     */
    @Inject
    public DefaultModerationRequestCallableFactory() {
    }

    @Override
    public Callable<BaseAuthResponse> createPostReportRequestCallable(@Nonnull String postId, @Nonnull String threadId) {
        // Report and approve share PostReportApproveRequest; only this fixed REPORT type tells
        // them apart.
        return new PostReportApproveRequest(postId, threadId, ModerationType.REPORT).callable();
    }

    @Override
    public Callable<BaseAuthResponse> createPostApproveRequestCallable(@Nonnull String postId, @Nonnull String threadId) {
        // Same request class as reporting, with APPROVE fixed instead.
        return new PostReportApproveRequest(postId, threadId, ModerationType.APPROVE).callable();
    }

    @Override
    public Callable<BaseAuthResponse> createPostModerationRequestCallable(@Nonnull String postId, @Nonnull String threadId, @Nonnull ModerationType type) {
        // The caller's type is passed through unchanged, so any ModerationType value reaches
        // PostModerationRequest.
        return new PostModerationRequest(postId, threadId, type).callable();
    }

    @Override
    public Callable<BaseAuthResponse> createThreadLockRequestCallable(@Nonnull String postId, @Nonnull String threadId) {
        // The post id is passed along with the thread id.
        return new ThreadLockRequest(postId, threadId).callable();
    }

    @Override
    public Callable<BaseAuthResponse> createThreadUnlockRequestCallable(@Nonnull String postId, @Nonnull String threadId) {
        return new ThreadUnlockRequest(postId, threadId).callable();
    }

    @Override
    public Callable<BaseAuthResponse> createThreadModerationRequestCallable(@Nonnull String postId, @Nonnull String threadId, @Nonnull ModerationType type) {
        // The caller's type reaches ThreadModerationRequest unchanged.
        return new ThreadModerationRequest(postId, threadId, type).callable();
    }
}
