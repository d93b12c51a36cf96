package com.cydanix.singlewikia.social.action;

/**
 * Opens the discussion thread of a feed post (the post's thread id) to read and reply.
 */
public class ReplyAction implements Action {

    private final String postId;
    private final String title;

    public ReplyAction(String postId, String title) {
        this.postId = postId;
        this.title = title;
    }

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }
}
