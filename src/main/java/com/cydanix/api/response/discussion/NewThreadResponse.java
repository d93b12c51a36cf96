/*
 * Post id response that also carries a forum name, set only in the constructor and exposed without
 * a setter.
 */
package com.cydanix.api.response.discussion;

public class NewThreadResponse extends DiscussionPostResponse {
    private String forumName;

    public NewThreadResponse(String forumName) {
        this.forumName = forumName;
    }

    public String getForumName() {
        return forumName;
    }
}
