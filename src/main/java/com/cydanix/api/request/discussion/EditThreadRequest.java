/*
 * Edits a discussion thread by POSTing the caller's EditThread object as JSON to the thread's URL,
 * and parses the reply into EditPostResponse.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.EditThread;
import com.cydanix.api.response.discussion.EditPostResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class EditThreadRequest extends BaseDiscussionPostRequest {

    private final String siteId;
    private final String threadId;
    private final EditThread editThread;

    public EditThreadRequest(@NotNull String siteId,
                             @NotNull String threadId,
                             @NotNull EditThread editThread) {
        // All three arguments must be non-null, and each is checked here at construction.
        this.siteId = Preconditions.checkNotNull(siteId);
        this.threadId = Preconditions.checkNotNull(threadId);
        this.editThread = Preconditions.checkNotNull(editThread);
    }

    @Override
    protected Type getResponseType() {
        return EditPostResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        String url = siteId + "/threads/" + threadId;
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        // The object is serialized when the request is built, not at construction, so its state at
        // call() time is what gets sent.
        return RequestBody.create(mediaType, gson.toJson(editThread));
    }

    @Override
    protected BaseDiscussionPostRequest self() {
        return this;
    }
}
