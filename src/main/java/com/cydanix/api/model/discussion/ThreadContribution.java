/*
 * Wraps a single thread as a discussion contribution, passing the thread's creator up to the
 * parent and handing the thread back from getContribution.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class ThreadContribution extends DiscussionContribution implements Serializable {

    private final Thread thread;

    public ThreadContribution(final Thread thread) {
        // The creator is read from thread here, so a null thread fails at construction.
        super(true, thread.getCreator());
        this.thread = thread;
    }

    @Override
    public Thread getContribution() {
        return thread;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreadContribution)) return false;
        // The inherited state must match too, so wrappers of equal threads still differ if their
        // parent fields differ.
        if (!super.equals(o)) return false;

        final ThreadContribution that = (ThreadContribution) o;

        return thread != null ? thread.equals(that.thread) : that.thread == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (thread != null ? thread.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ThreadContribution{" +
                "thread=" + thread +
                "} " + super.toString();
    }
}
