/*
 * Builds a POST request that sends a username and password as a form body to the "/token" path of
 * the AUTH service and asks for the reply to be read as an AuthSession. The class only supplies
 * values for the inherited hooks (URL, response type, body, self type); both credentials are fixed
 * once in the constructor.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class LoginRequest extends SimpleGsonRequest<LoginRequest, AuthSession> {

    private static final String KEY_GRANT_TYPE = "grant_type";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";

    private final String username;
    private final String password;

    public LoginRequest(String username, String password) {
        super(BaseRequest.HttpMethod.POST);

        this.username = username;
        this.password = password;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(BaseRequest.Service.AUTH, "/token").build();
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }

    @Override
    protected LoginRequest self() {
        return this;
    }

    @Override
    protected RequestBody createRequestBody() {
        // grant_type is always the literal "password", so this request can only perform a password
        // grant; the three fields go out in the order they are added.
        return new FormBody.Builder()
                .add(KEY_GRANT_TYPE, "password")
                .add(KEY_USERNAME, username)
                .add(KEY_PASSWORD, password)
                .build();
    }
}
