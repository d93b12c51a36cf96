/*
 * Wraps a Post together with the title of its thread, and passes the thread's creator up to
 * DiscussionContribution. with() builds an edited copy by delegating to
 * Post.withContentAndLastEditor.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class PostContribution extends DiscussionContribution implements Serializable {

    private final Post post;
    private final String threadTitle;

    public PostContribution(Post post, PostCreator threadCreator, String threadTitle) {
        super(false, threadCreator);
        this.post = post;
        this.threadTitle = threadTitle;
    }

    /**
     * The post keeps its ids and other state; only content, last editor and title change, and the
     * thread creator is taken from this instance.
     */
    public PostContribution with(PostContent content, PostCreator lastEditor, String threadTitle) {
        return new PostContribution(this.post.withContentAndLastEditor(content, lastEditor), getThreadCreator(), threadTitle);
    }

    @Override
    public Post getContribution() {
        return post;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    /**
     * Combines the superclass result with the post. threadTitle is left out of both equals and
     * hashCode, so two contributions that differ only in title are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostContribution)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        PostContribution that = (PostContribution) o;

        return post != null ? post.equals(that.post) : that.post == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (post != null ? post.hashCode() : 0);
        return result;
    }
}
