/*
 * Edits a discussion post with a POST to the post's URL on the discussion service. The JSON body
 * is an EditPost built from the optional title, body, Open Graph data and content image. Gson
 * parses the reply into EditPostResponse.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.EditPost;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.response.discussion.EditPostResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditPostRequest extends BaseDiscussionPostRequest {

    private final String siteId;
    private final String postId;
    @Nullable
    private final String title;
    @Nullable
    private final String body;
    @Nullable
    private final OpenGraph openGraph;
    @Nullable
    private final ContentImage contentImage;

    public EditPostRequest(@NotNull String siteId,
                           @NotNull String postId,
                           @Nullable String title,
                           @Nullable String body,
                           @Nullable OpenGraph openGraph,
                           @Nullable ContentImage contentImage) {
        // A null site or post id throws NullPointerException here, at construction, rather than
        // later when the URL is built; the other four fields may be null.
        this.siteId = Preconditions.checkNotNull(siteId);
        this.postId = Preconditions.checkNotNull(postId);
        this.title = title;
        this.body = body;
        this.openGraph = openGraph;
        this.contentImage = contentImage;
    }

    @Override
    protected Type getResponseType() {
        return EditPostResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        // For site 3 and post 77 the relative path is "3/posts/77".
        return getUrlBuilder(Service.DISCUSSION, siteId + "/posts/" + postId).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        // The payload is built each time a request is created, so every call() serializes the same
        // stored values with the shared Gson.
        EditPost editPost = new EditPost(title, body, openGraph, contentImage);
        return RequestBody.create(mediaType, gson.toJson(editPost));
    }

    @Override
    protected EditPostRequest self() {
        return this;
    }
}
