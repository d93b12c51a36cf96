/*
 * Represents a thread as its opening post plus a post count and a category, and reuses everything
 * Post provides. The category's id becomes the inherited categoryId, and the content is a
 * ThreadContent so the title travels with the body. with() makes an edited copy that is still a
 * Thread, and isThread returns true.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Thread extends Post implements Serializable {

    private final int postCount;
    private final Category category;

    /**
     * Builds a thread from fixed values: ids "0", zero counts and times, empty content, all-false
     * moderation and user-action flags, no permissions and a null category, so getCategory() can
     * return null, a case equals and hashCode handle.
     */
    protected Thread() {
        super("0", "0", "0", "0", 0, new PostCreator(), new PostContent("", new OpenGraph(""), null), new PostModerationState(false, false, false),
                new UserActions(false, false, false),
                new PostPermissionsBuilder().build(), 0, new PostCreator(), 0);

        this.postCount = 0;
        this.category = null;
    }

    /**
     * categoryId for Post is taken from category.getId(), so the two always match; the
     * ThreadContent becomes Post's content.
     */
    public Thread(
            @NotNull String siteId, @NotNull String threadId,
            @NotNull String postId, long creationDate, @NotNull PostCreator creator,
            int postCount, @NotNull Category category, @NotNull ThreadContent threadContent,
            @NotNull PostModerationState moderationState, @NotNull UserActions userActions,
            @NotNull PostPermissions permissions, int upvoteCount, @Nullable PostCreator lastEditor, long responseTimestamp) {
        super(siteId, category.getId(), threadId, postId, creationDate, creator, threadContent, moderationState, userActions,
                permissions, upvoteCount, lastEditor, responseTimestamp);

        this.postCount = postCount;
        this.category = Preconditions.checkNotNull(category);
    }

    /**
     * A null category keeps the current one, so with(content, editor, null) changes the text and
     * the editor without moving the thread. Post count, votes, moderation state, permissions and
     * timestamps are copied unchanged.
     */
    public Thread with(@NotNull ThreadContent content, PostCreator lastEditor, Category category) {
        Preconditions.checkNotNull(content);
        Category newCategory = category != null ? category : getCategory();
        return new Thread(getSiteId(), getThreadId(), getPostId(), getCreationDate(), getCreator(), getPostCount(), newCategory, content,
                getModerationState(), getUserActions(), getPermissions(), getUpvoteCount(), lastEditor, getResponseTimestamp());
    }

    public int getPostCount() {
        return postCount;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Narrows the return type by casting the stored content to ThreadContent, which is what the
     * public constructor and with() pass in.
     */
    @Override
    public ThreadContent getContent() {
        return (ThreadContent) super.getContent();
    }

    /**
     * Adds post count and category to Post.equals, so the category is compared as a whole here,
     * though Post.equals leaves out categoryId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Thread)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        Thread thread = (Thread) o;
        return getPostCount() == thread.getPostCount() &&
                (getCategory() != null ? getCategory().equals(thread.getCategory()) : thread.getCategory() == null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + getPostCount();
        result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
        return result;
    }

    @Override
    public boolean isThread() {
        return true;
    }
}
