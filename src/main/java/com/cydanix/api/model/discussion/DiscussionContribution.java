/*
 * Serves as the base for a user's discussion contribution, recording whether it is a thread and
 * who created the thread, while subclasses supply the post itself through getContribution.
 * Equality and hashing cover only these two fields, so a subclass that adds state must override
 * both to tell such objects apart.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public abstract class DiscussionContribution implements Serializable {
    private final boolean isThread;
    private final PostCreator threadCreator;

    public DiscussionContribution(boolean isThread, PostCreator threadCreator) {
        this.isThread = isThread;
        this.threadCreator = threadCreator;
    }

    public boolean isThread() {
        return isThread;
    }

    public PostCreator getThreadCreator() {
        return threadCreator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiscussionContribution)) {
            return false;
        }

        DiscussionContribution that = (DiscussionContribution) o;

        if (isThread() != that.isThread()) {
            return false;
        }
        // A null creator equals only another null creator.
        return getThreadCreator() != null ?
                getThreadCreator().equals(that.getThreadCreator()) :
                that.getThreadCreator() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        int result = (isThread() ? 1 : 0);
        result = 31 * result + (getThreadCreator() != null ? getThreadCreator().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DiscussionContribution{" +
                "isThread=" + isThread +
                ", threadCreator=" + threadCreator +
                '}';
    }

    /**
     * Subclasses return the post this contribution stands for.
     */
    public abstract Post getContribution();
}
