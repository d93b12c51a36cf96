/*
 * Base for discussion moderation requests sent as PUT. It keeps the site id and moderation action
 * as protected fields for subclasses and parses the reply into BaseAuthResponse.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseAuthResponse;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public abstract class BaseModerationRequest extends SimpleGsonRequest<BaseModerationRequest,BaseAuthResponse> {

    protected final String siteId;
    protected final ModerationType moderationType;

    public BaseModerationRequest(final String siteId, final ModerationType moderationType) {
        super(HttpMethod.PUT);
        this.siteId = siteId;
        this.moderationType = moderationType;
    }

    @Override
    protected RequestBody createRequestBody() {
        // OkHttp rejects a PUT without a body, so an empty form body replaces the default null.
        return new FormBody.Builder().build();
    }

    @Override
    protected Type getResponseType() {
        return BaseAuthResponse.class;
    }
}
