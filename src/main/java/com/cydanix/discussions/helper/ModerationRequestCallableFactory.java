package com.cydanix.discussions.helper;

import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.response.BaseAuthResponse;

import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

public interface ModerationRequestCallableFactory {

    /**
     * Creates {@link java.util.concurrent.Callable} for reporting post.
     * @param postId id of post to report
     * @param threadId id of thread, that post belongs to
     * @return new {@link java.util.concurrent.Callable} for reporting post
     */
    Callable<BaseAuthResponse> createPostReportRequestCallable(@Nonnull String postId, @Nonnull String threadId);

    /**
     * Creates {@link java.util.concurrent.Callable} for approving post.
     * @param postId id of post to approve
     * @param threadId id of thread, that post belongs to
     * @return new {@link java.util.concurrent.Callable} for approving post
     */
    Callable<BaseAuthResponse> createPostApproveRequestCallable(@Nonnull String postId, @Nonnull String threadId);

    /**
     * Creates a {@link java.util.concurrent.Callable} of moderation post request.
     * @param postId id of post to moderate
     * @param threadId id of thread, that post belongs to
     * @param type proper moderation type like {@link com.cydanix.api.request.discussion.ModerationType#REPORT} or {@link com.cydanix.api.request.discussion.ModerationType#APPROVE}
     * @return callable request
     */
    Callable<BaseAuthResponse> createPostModerationRequestCallable(@Nonnull String postId, @Nonnull String threadId, @Nonnull ModerationType type);

    /**
     * Creates {@link java.util.concurrent.Callable} for locking the thread.
     * @param postId id of post of the thread that we want to lock
     * @param threadId id of thread that we want to lock
     * @return thread lock request
     */
    Callable<BaseAuthResponse> createThreadLockRequestCallable(@Nonnull String postId, @Nonnull String threadId);

    /**
     * Creates {@link java.util.concurrent.Callable} for un-locking the thread.
     * @param postId id of post of the thread that we want to unlock
     * @param threadId id of thread that we want to unlock
     * @return thread un-lock request
     */
    Callable<BaseAuthResponse> createThreadUnlockRequestCallable(@Nonnull String postId, @Nonnull String threadId);

    /**
     * Creates {@link java.util.concurrent.Callable} of threadModeration request.
     * @param postId id of post for thread that we want to moderate
     * @param threadId id of thread that we want to moderate
     * @param type proper moderation type like lock, unlock etc.
     * @return callable request
     */
    Callable<BaseAuthResponse> createThreadModerationRequestCallable(@Nonnull String postId, @Nonnull String threadId, @Nonnull ModerationType type);
}
