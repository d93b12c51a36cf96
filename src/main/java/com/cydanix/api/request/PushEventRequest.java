/*
 * Sends one PushEvent as a JSON POST body to the "device-event" path of the NOTIFICATION_STATS
 * service. The event is serialized with the inherited gson instance when the body is built. The
 * server's reply is never parsed: every response becomes a new, empty BaseResponse.
 */
package com.cydanix.api.request;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.PushEvent;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class PushEventRequest extends SimpleGsonRequest<PushEventRequest, BaseResponse> {

    @NotNull
    private final PushEvent pushEvent;

    public PushEventRequest(@NotNull final PushEvent pushEvent) {
        super(BaseRequest.HttpMethod.POST);

        // Guava's checkNotNull throws a NullPointerException right away, instead of letting a null
        // event reach gson.toJson in createRequestBody.
        this.pushEvent = Preconditions.checkNotNull(pushEvent);
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(BaseRequest.Service.NOTIFICATION_STATS, "device-event")
                .build();
    }

    @Override
    protected RequestBody createRequestBody() {
        String jsonPushEvent = gson.toJson(pushEvent);

        // The fixed "application/json" media type becomes the body's content type, matching the
        // Gson output above.
        return RequestBody.create(MediaType.parse("application/json"), jsonPushEvent);
    }

    @Override
    protected BaseResponse tryParseResponse(String response) {
        // The response body is ignored
        return new BaseResponse();
    }

    @Override
    protected PushEventRequest self() {
        return this;
    }
}
