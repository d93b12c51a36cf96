/*
 * Sends a PATCH to the user attribute service that updates attributes of one user. Each map entry
 * becomes one form field, and the reply is decoded as a BaseAuthResponse.
 */
package com.cydanix.api.request.profile;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseAuthResponse;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AttributePatchRequest extends SimpleGsonRequest<AttributePatchRequest, BaseAuthResponse> {

    private final String userId;
    /**
     * Only the reference is stored, so entries changed before the body is built are the ones sent.
     */
    private final Map<String, String> attributes;

    public AttributePatchRequest(String userId, Map<String, String> attributes) {
        super(HttpMethod.PATCH);
        this.userId = userId;
        this.attributes = attributes;
    }

    @Override
    protected Type getResponseType() {
        return BaseAuthResponse.class;
    }

    @Override
    protected RequestBody createRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        // Field order follows the map's iteration order; for example {"k":"v"} becomes the form
        // field k=v, and an empty map gives an empty form body.
        for (String key : this.attributes.keySet()) {
            builder.add(key, this.attributes.get(key));
        }
        return builder.build();
    }

    @Override
    protected String getBaseUrl() {
        // Same user path as the attribute read request, so reads and updates address one resource.
        return getUrlBuilder(Service.USER_ATTRIBUTE, "/user/" + userId).build();
    }

    @Override
    protected AttributePatchRequest self() {
        return this;
    }
}
