/*
 * One feed item ready for a list adapter, joining its ids, source, content, author, vote state,
 * creation date, counts and PostType. Equality and hashing cover every field, and the adapter id
 * is just the hash code. Any change to those fields, including the response time inside
 * UpVoteState, therefore changes the value the adapter sees.
 */
package com.cydanix.singlewikia.social.model;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

public class Post implements AdapterItem {

    /**
     * First post id of the thread when built by FeedConverter; threadId holds the thread's own id.
     */
    private final String id;
    private final String threadId;
    private final Source source;
    private final Content content;
    private final Author author;
    private final UpVoteState upVoteState;
    private final long creationDate;
    /**
     * Holds the same number as upVoteState's count when built by FeedConverter, but as a long; it
     * has no getter and is read only by equals and hashCode.
     */
    private final long upVoteCount;
    private final long replyCount;
    private final PostType postType;

    public Post(String id, String threadId, Source source, Content content, Author author,
                UpVoteState upVoteState, long creationDate, long upVoteCount, long replyCount, PostType postType) {
        this.id = id;
        this.threadId = threadId;
        this.source = source;
        this.content = content;
        this.author = author;
        this.upVoteState = upVoteState;
        this.creationDate = creationDate;
        this.upVoteCount = upVoteCount;
        this.replyCount = replyCount;
        this.postType = postType;
    }

    public String getId() {
        return id;
    }

    public Source getSource() {
        return source;
    }

    public Content getContent() {
        return content;
    }

    public Author getAuthor() {
        return author;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public UpVoteState getUpVoteState() {
        return upVoteState;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public String getThreadId() {
        return threadId;
    }

    public PostType getPostType() {
        return postType;
    }

    /**
     * Equal posts always get the same adapter id, since it is their hashCode.
     */
    @Override
    public int getAdapterId() {
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, unlike the getClass checks in the other model classes, so a subclass
        // instance can be equal to a Post.
        if (!(o instanceof Post)) {
            return false;
        }
        Post post = (Post) o;
        return creationDate == post.creationDate
                && upVoteCount == post.upVoteCount
                && replyCount == post.replyCount
                && Objects.equal(id, post.id)
                && Objects.equal(threadId, post.threadId)
                && source == post.source
                && Objects.equal(content, post.content)
                && Objects.equal(author, post.author)
                && Objects.equal(upVoteState, post.upVoteState)
                && postType == post.postType;
    }

    @Override
    public int hashCode() {
        return Objects
                .hashCode(id, threadId, source, content, author, upVoteState, creationDate, upVoteCount,
                        replyCount, postType);
    }
}
