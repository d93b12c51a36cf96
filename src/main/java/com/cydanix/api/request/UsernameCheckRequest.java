/*
 * POSTs a single username form field to the AUTH service's "/username/validation" path and parses
 * the reply as a UsernameCheck. It uses the same service as LoginRequest but sends only the name,
 * with no password or grant type.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.UsernameCheck;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class UsernameCheckRequest extends SimpleGsonRequest<UsernameCheckRequest, UsernameCheck> {

    private static final String KEY_USERNAME = "username";

    private final String username;

    public UsernameCheckRequest(String username) {
        super(BaseRequest.HttpMethod.POST);

        this.username = username;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(BaseRequest.Service.AUTH, "/username/validation").build();
    }

    @Override
    protected Type getResponseType() {
        return UsernameCheck.class;
    }

    @Override
    protected RequestBody createRequestBody() {
        // The username is the only field in the body; nothing about it is added to the URL.
        return new FormBody.Builder()
                .add(KEY_USERNAME, username)
                .build();
    }

    @Override
    protected UsernameCheckRequest self() {
        return this;
    }
}
