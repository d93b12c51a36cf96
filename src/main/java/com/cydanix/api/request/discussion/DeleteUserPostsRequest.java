/*
 * Sends a PUT to a user's posts delete path on a site's discussion service and ignores the reply
 * body.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleRequest;
import com.cydanix.api.response.BaseAuthResponse;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class DeleteUserPostsRequest extends SimpleRequest<DeleteUserPostsRequest, BaseAuthResponse> {

    /**
     * The path already has its leading slash, so getUrlBuilder adds none; site 5 and user 9 give
     * "/5/users/9/posts/delete".
     */
    private static final String PATH = "/%s/users/%s/posts/delete";
    private final String siteId;
    private final String userId;

    public DeleteUserPostsRequest(final String siteId, final String userId) {
        super(HttpMethod.PUT);
        this.siteId = siteId;
        this.userId = userId;
    }

    @Override
    protected RequestBody createRequestBody() {
        // OkHttp rejects a PUT without a body, so an empty form body is sent.
        return new FormBody.Builder().build();
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String response) {
        return new BaseAuthResponse();
    }

    @Override
    protected String getBaseUrl() {
        String url = String.format(PATH, siteId, userId);
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }

    @Override
    protected DeleteUserPostsRequest self() {
        return this;
    }
}
