/*
 * Extends the post DTO with thread data: a title, a forum name, the thread's creator read from
 * "threadCreatedBy", a reply flag, and thread details taken from the parent class's embedded data.
 * The permission checks defer to the parent class's user data and give false when it is missing.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;

/**
 * A DiscussionContribution DTO.
 */
public class DiscussionContributionDTO extends PostDTO {
    private String title;
    private String forumName;
    @SerializedName("threadCreatedBy")
    private PostCreatorDTO threadCreator;
    private boolean isReply;

    public PostCreatorDTO getThreadCreator() {
        return threadCreator;
    }

    public boolean isReply() {
        return isReply;
    }

    /**
     * Returns null when the parent class holds no embedded data, and the two thread getters below
     * turn that into their own defaults.
     */
    private PostEmbeddedDataWrapperDTO.ThreadInfo getThreadInfo() {
        return (embedded != null) ? embedded.getThreadInfo() : null;
    }

    public String getThreadTitle() {
        PostEmbeddedDataWrapperDTO.ThreadInfo threadInfo = getThreadInfo();
        return (threadInfo != null) ? threadInfo.getTitle() : null;
    }

    /**
     * Returns -1 when there is no thread info, so callers can tell missing data apart from a real
     * count of zero.
     */
    public int getPostCount() {
        PostEmbeddedDataWrapperDTO.ThreadInfo threadInfo = getThreadInfo();
        return (threadInfo != null) ? Integer.valueOf(threadInfo.getPostCount()).intValue() : -1;
    }

    public String getTitle() {
        return title;
    }

    public String getForumName() {
        return forumName;
    }

    /**
     * Gives false when user data is absent, and canUnlock follows the same rule.
     */
    public boolean canLock() {
        return getUserData() != null && getUserData().canLock();
    }

    public boolean canUnlock() {
        return getUserData() != null && getUserData().canUnlock();
    }

    /**
     * Adds the reply flag and the thread creator to the parent's comparison, but does not compare
     * title or forum name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiscussionContributionDTO)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        DiscussionContributionDTO that = (DiscussionContributionDTO) o;

        if (isReply != that.isReply) {
            return false;
        }
        return threadCreator != null ? threadCreator.equals(that.threadCreator) : that.threadCreator == null;
    }

    /**
     * Combines the parent hash with the same two fields that equals adds.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (threadCreator != null ? threadCreator.hashCode() : 0);
        result = 31 * result + (isReply ? 1 : 0);
        return result;
    }
}
