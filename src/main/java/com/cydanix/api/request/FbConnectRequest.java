/*
 * Sends a POST that links a Facebook access token to an existing user id on the external auth
 * service. The user id goes into both the path and a user-id header, and the token goes in as a
 * form field.
 */
package com.cydanix.api.request;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseLoginResponse;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FbConnectRequest extends SimpleGsonRequest<FbConnectRequest, BaseLoginResponse> {

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String X_WIKIA_USER_ID = "X-Wikia-UserId";

    private final String token;
    private final String userId;

    public FbConnectRequest(String token, String userId) {
        super(HttpMethod.POST);

        this.token = token;
        this.userId = userId;

        // The header is set in the constructor, so it is in place before the request is ever
        // built.
        header(X_WIKIA_USER_ID, this.userId);
    }

    @Override
    protected Type getResponseType() {
        return BaseLoginResponse.class;
    }

    /**
     * When the parent parse returns null, an empty BaseLoginResponse is returned instead, so
     * callers always get a non-null object.
     */
    @Override
    protected BaseLoginResponse tryParseResponse(String response) throws ParseResponseException {
        BaseLoginResponse loginResponse = super.tryParseResponse(response);
        if (loginResponse == null) {
            loginResponse = new BaseLoginResponse();
        }

        return loginResponse;
    }

    @Override
    protected RequestBody createRequestBody() {
        return new FormBody.Builder()
                .add(KEY_ACCESS_TOKEN, token)
                .build();
    }

    @Override
    protected String getBaseUrl() {
        // The user id is appended to the path as a single segment.
        String path = "/facebook/users/" + userId;
        return getUrlBuilder(Service.EXTERNAL_AUTH, path).build();
    }

    @Override
    protected FbConnectRequest self() {
        return this;
    }
}
