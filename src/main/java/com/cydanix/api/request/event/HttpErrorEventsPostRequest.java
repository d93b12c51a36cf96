/*
 * Sends a batch of HTTP error events to the clickstream service as a JSON POST. The
 * HttpErrorEvents object given at construction is serialized with the inherited gson instance only
 * when the body is built, and the reply is decoded as a plain BaseResponse.
 */
package com.cydanix.api.request.event;

import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpErrorEventsPostRequest extends SimpleGsonRequest<HttpErrorEventsPostRequest, BaseResponse> {

    /**
     * Relative path under the clickstream service; public, so other code can refer to the same
     * endpoint.
     */
    public static final String MOBILE_APPS_EVENTS = "events/mobile_apps";

    /**
     * Only the reference is stored, so the body reflects the object's state when createRequestBody
     * runs, not when the request was constructed.
     */
    private HttpErrorEvents httpErrorEvents;

    public HttpErrorEventsPostRequest(final HttpErrorEvents httpErrorEvents) {
        super(BaseRequest.HttpMethod.POST);
        this.httpErrorEvents = httpErrorEvents;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.CLICKSTREAM, MOBILE_APPS_EVENTS).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(httpErrorEvents));
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected HttpErrorEventsPostRequest self() {
        return this;
    }

}
