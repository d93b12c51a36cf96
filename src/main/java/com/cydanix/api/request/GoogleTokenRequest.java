/*
 * Sends a Google id token as a form field in a POST to the token path of the external auth service
 * and parses the reply into AuthSession.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Exchanges a Google id token for an auth session
 */
public class GoogleTokenRequest extends SimpleGsonRequest<GoogleTokenRequest, AuthSession> {

    private static final String KEY_ID_TOKEN = "id_token";

    private final String token;

    public GoogleTokenRequest(String token) {
        super(HttpMethod.POST);

        this.token = token;
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }

    @Override
    protected RequestBody createRequestBody() {
        // The body holds only the id_token field; the URL carries no parameters.
        return new FormBody.Builder()
                .add(KEY_ID_TOKEN, token)
                .build();
    }

    @Override
    protected String getBaseUrl() {
        // getUrlBuilder from the parent supplies the service host; only the path is fixed here.
        UrlBuilder urlBuilder = getUrlBuilder(Service.EXTERNAL_AUTH, "/google/token");

        return urlBuilder.build();
    }

    @Override
    protected GoogleTokenRequest self() {
        return this;
    }
}
