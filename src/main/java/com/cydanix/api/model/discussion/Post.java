/*
 * Holds one immutable discussion post: the ids that place it on a site, category and thread, its
 * content, author and last editor, vote count, timestamps, and its moderation, user-action and
 * permission state. The constructor checks every input except the numbers and lastEditor, and no
 * field changes after that, so withContentAndLastEditor is how an edited copy is made. Thread
 * extends it and overrides isThread. equals and hashCode use the same fields, so posts behave
 * consistently as map keys.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.util.Preconditions;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

public class Post implements Serializable {

    private final String siteId;
    private final String categoryId;
    private final String threadId;
    private final String postId;
    private final PostContent content;
    private final int upvoteCount;
    private final long creationDate;
    private final PostModerationState moderationState;
    private final UserActions userActions;
    private final PostPermissions permissions;
    private final PostCreator creator;
    /**
     * The only reference field the constructor lets be null.
     */
    private final PostCreator lastEditor;
    private final long responseTimestamp;

    /**
     * Parameter order differs from field order (creationDate and creator come right after postId),
     * so match arguments by position with care. The four ids go through the project's
     * checkNotEmpty, and the other references except lastEditor go through Guava's checkNotNull,
     * which throws NullPointerException on null. upvoteCount and both timestamps are stored
     * unchecked.
     */
    public Post(
            @NotNull String siteId, @NotNull String categoryId, @NotNull String threadId,
            @NotNull String postId, long creationDate, @NotNull PostCreator creator, @NotNull PostContent content,
            @NotNull PostModerationState moderationState, @NotNull UserActions userActions,
            @NotNull PostPermissions permissions, int upvoteCount, @Nullable PostCreator lastEditor,
            long responseTimestamp) {
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.categoryId = Preconditions.checkNotEmpty(categoryId);
        this.threadId = Preconditions.checkNotEmpty(threadId);
        this.postId = Preconditions.checkNotEmpty(postId);
        this.content = checkNotNull(content);
        this.upvoteCount = upvoteCount;
        this.creationDate = creationDate;
        this.moderationState = checkNotNull(moderationState);
        this.userActions = checkNotNull(userActions);
        this.permissions = checkNotNull(permissions);
        this.creator = checkNotNull(creator);
        this.lastEditor = lastEditor;
        this.responseTimestamp = responseTimestamp;
    }

    /**
     * Returns a new Post with the given content and last editor and every other field copied,
     * leaving this one untouched; a null lastEditor is accepted. Because it calls the Post
     * constructor, calling it on a Thread still yields a plain Post.
     */
    public Post withContentAndLastEditor(@NotNull PostContent content, PostCreator lastEditor) {
        checkNotNull(content);
        return new Post(siteId, categoryId, threadId, postId, creationDate, creator, content, moderationState, userActions, permissions, upvoteCount, lastEditor, responseTimestamp);
    }

    public String getPostId() {
        return postId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getThreadId() {
        return threadId;
    }

    public PostCreator getCreator() {
        return creator;
    }

    @Nullable
    public PostCreator getLastEditor() {
        return lastEditor;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public PostContent getContent() {
        return content;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public PostModerationState getModerationState() {
        return moderationState;
    }

    public UserActions getUserActions() {
        return userActions;
    }

    public PostPermissions getPermissions() {
        return permissions;
    }

    public long getResponseTimestamp() {
        return responseTimestamp;
    }

    /**
     * The three numbers are compared first as cheap checks, then the ids, creator, content,
     * moderation state, user actions and permissions. categoryId and lastEditor take no part, so
     * two posts that differ only in their editor are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Post)) {
            return false;
        }
        Post post = (Post) o;
        if (getCreationDate() != post.getCreationDate()) return false;
        if (getUpvoteCount() != post.getUpvoteCount()) return false;
        if (getResponseTimestamp() != post.getResponseTimestamp()) return false;
        if (getSiteId() != null ? !getSiteId().equals(post.getSiteId()) : post.getSiteId() != null)
            return false;
        if (getPostId() != null ? !getPostId().equals(post.getPostId()) : post.getPostId() != null)
            return false;
        if (getThreadId() != null ? !getThreadId().equals(post.getThreadId()) : post.getThreadId() != null)
            return false;
        if (getCreator() != null ? !getCreator().equals(post.getCreator()) : post.getCreator() != null)
            return false;
        if (getContent() != null ? !getContent().equals(post.getContent()) : post.getContent() != null)
            return false;
        if (getModerationState() != null ? !getModerationState().equals(post.getModerationState()) : post.getModerationState() != null)
            return false;
        if (getUserActions() != null ? !getUserActions().equals(post.getUserActions()) : post.getUserActions() != null)
            return false;
        return getPermissions() != null ? getPermissions().equals(post.getPermissions()) : post.getPermissions() == null;

    }

    /**
     * Mixes the same fields equals uses, in a fixed order, with the usual multiply-by-31 step.
     * Each long is folded into an int by XOR of its high and low halves, e.g. creationDate
     * 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        int result = getSiteId() != null ? getSiteId().hashCode() : 0;
        result = 31 * result + (getPostId() != null ? getPostId().hashCode() : 0);
        result = 31 * result + (getThreadId() != null ? getThreadId().hashCode() : 0);
        result = 31 * result + (int) (getCreationDate() ^ (getCreationDate() >>> 32));
        result = 31 * result + (getCreator() != null ? getCreator().hashCode() : 0);
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + getUpvoteCount();
        result = 31 * result + (getModerationState() != null ? getModerationState().hashCode() : 0);
        result = 31 * result + (getUserActions() != null ? getUserActions().hashCode() : 0);
        result = 31 * result + (getPermissions() != null ? getPermissions().hashCode() : 0);
        result = 31 * result + (int) (getResponseTimestamp() ^ (getResponseTimestamp() >>> 32));
        return result;
    }

    /**
     * Prints only the content, so ids and state do not appear in the output.
     */
    @Override
    public String toString() {
        return "Post{" +
                "content=" + content +
                '}';
    }

    /**
     * Returns false here; Thread overrides it to return true.
     */
    public boolean isThread() {
        return false;
    }
}
