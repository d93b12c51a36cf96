/*
 * Creates a thread in a forum by POSTing the NewThread as JSON to the forum's threads URL, and
 * parses the reply into NewThreadResponse.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.model.discussion.NewThread;
import com.cydanix.api.response.discussion.NewThreadResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class NewThreadRequest extends BaseDiscussionPostRequest {

    private final String siteId;
    private final String forumId;
    private final NewThread thread;

    public NewThreadRequest(@NotNull String siteId,
                            @NotNull String forumId,
                            @NotNull NewThread thread) {
        // The ids go through the project's checkNotEmpty. The thread goes through Guava's
        // checkNotNull, which is written fully qualified because the imported Preconditions is the
        // project's own class.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.forumId = Preconditions.checkNotEmpty(forumId);
        this.thread = com.google.common.base.Preconditions.checkNotNull(thread);
    }

    @Override
    protected Type getResponseType() {
        return NewThreadResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        // For site 7 and forum 12 the relative path is "7/forums/12/threads".
        String url = siteId + "/forums/" + forumId + "/threads";
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        return RequestBody.create(mediaType, gson.toJson(thread));
    }

    @Override
    protected NewThreadRequest self() {
        return this;
    }
}
