/*
 * Names the post to share; ActionHandler pairs this id with a URL built from its domain.
 */
package com.cydanix.singlewikia.social.action;

public class ShareAction implements Action {

    private final String postId;

    public ShareAction(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
