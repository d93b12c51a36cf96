/*
 * POSTs to the on-site notifications service to mark all notifications of one site as read. The
 * site id is wrapped in a one-element list inside a private body class that gson serializes from
 * its siteIds field. The reply text is not parsed; a new BaseResponse is returned and transform
 * passes it through unchanged.
 */
package com.cydanix.api.request.notifications;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MarkAllAsReadRequest extends BaseGsonRequest<MarkAllAsReadRequest, BaseResponse, BaseResponse> {

    private final String siteId;

    public MarkAllAsReadRequest(final String siteId) {
        super(HttpMethod.POST);
        this.siteId = siteId;
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected BaseResponse tryParseResponse(final String json) {
        // The json argument is ignored, so the result carries nothing from the reply.
        return new BaseResponse();
    }

    @Override
    protected RequestBody createRequestBody() {
        // singletonList yields an immutable one-item list; for example "s1" becomes the list
        // ["s1"] under siteIds.
        final MarkAllAsReadRequestBody body = new MarkAllAsReadRequestBody(Collections.singletonList(siteId));
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(body));
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, "notifications/mark-all-as-read").build();
    }

    @Override
    protected MarkAllAsReadRequest self() {
        return this;
    }

    /**
     * The DTO and result types are both BaseResponse, so the value is returned as is.
     */
    @Override
    protected BaseResponse transform(final BaseResponse dto) {
        return dto;
    }

    /**
     * Gives gson the shape of the request body; its field is read only by gson reflection, not by
     * code here.
     */
    private static class MarkAllAsReadRequestBody {

        private final List<String> siteIds;

        private MarkAllAsReadRequestBody(final List<String> siteIds) {
            this.siteIds = siteIds;
        }

    }
}
