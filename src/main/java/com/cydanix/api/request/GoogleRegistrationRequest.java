/*
 * Registers a user from Google sign-in data by POSTing it as JSON to the google users path of the
 * registration service and parses the reply into AuthSession.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.GoogleRegistrationData;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoogleRegistrationRequest extends SimpleGsonRequest<GoogleRegistrationRequest, AuthSession> {

    private final GoogleRegistrationData googleRegistrationData;

    public GoogleRegistrationRequest(GoogleRegistrationData googleRegistrationData) {
        super(HttpMethod.POST);

        this.googleRegistrationData = googleRegistrationData;
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }

    @Override
    protected RequestBody createRequestBody() {
       // Unlike the form-based requests in this package, the whole data object is serialized by
       // the inherited Gson instance into a JSON body with the application/json media type.
       return RequestBody.create(MediaType.parse("application/json"), gson.toJson(googleRegistrationData));
    }

    @Override
    protected String getBaseUrl() {
        // Only the path is fixed here; the host comes from the parent's getUrlBuilder.
        UrlBuilder urlBuilder = getUrlBuilder(Service.USER_REGISTRATION, "/google/users");

        return urlBuilder.build();
    }

    @Override
    protected GoogleRegistrationRequest self() {
        return this;
    }
}
