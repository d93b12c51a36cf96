/*
 * Value object identifying a thread by site id and thread id for the thread-not-exists case; both
 * must pass checkNotEmpty and together define equals and hashCode.
 */
package com.cydanix.discussions.java.data;

import com.google.common.base.Objects;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;

public class ThreadNotExistsData {

    private final String siteId;
    private final String threadId;

    public ThreadNotExistsData(@NotNull String siteId, @NotNull String threadId) {
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.threadId = Preconditions.checkNotEmpty(threadId);
    }

    public String getSiteId() {
        return siteId;
    }

    public String getThreadId() {
        return threadId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, unlike instanceof, so a subclass instance never equals a
        // ThreadNotExistsData.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThreadNotExistsData that = (ThreadNotExistsData) o;
        return Objects.equal(siteId, that.siteId) && Objects.equal(threadId, that.threadId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(siteId, threadId);
    }
}
