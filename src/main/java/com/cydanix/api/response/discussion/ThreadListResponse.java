/*
 * Holds a built list of threads with an optional next-page link and an HTTP status. The full
 * constructor rejects a null list and keeps the caller's list reference. The status-only
 * constructor leaves both fields null, so getThreadList can return null.
 */
package com.cydanix.api.response.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThreadListResponse extends BaseResponse {

    private final List<Thread> threadList;
    private final String nextLink;

    public ThreadListResponse(@NotNull List<Thread> threadList, @Nullable String nextLink, int httpStatus) {
        super(httpStatus);
        this.threadList = Preconditions.checkNotNull(threadList);
        this.nextLink = nextLink;
    }

    public ThreadListResponse(int httpStatus) {
        super(httpStatus);
        this.threadList = null;
        this.nextLink = null;
    }

    public List<Thread> getThreadList() {
        return threadList;
    }

    public String getNextLink() {
        return nextLink;
    }
}
