/*
 * Creates a discussion post by POSTing the NewPost as JSON to its site's posts URL. The inherited
 * response type parses the reply into DiscussionPostResponse.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.model.discussion.NewPost;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewPostRequest extends BaseDiscussionPostRequest {

    private final NewPost post;

    public NewPostRequest(NewPost post) {
        this.post = post;
    }

    @Override
    protected String getBaseUrl() {
        // The site id is read from the post when the URL is built, and the post is not
        // null-checked here.
        return getUrlBuilder(Service.DISCUSSION, post.getSiteId() + "/posts").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        return RequestBody.create(mediaType, gson.toJson(post));
    }

    @Override
    protected NewPostRequest self() {
        return this;
    }

}
