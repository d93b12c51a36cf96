/*
 * Builds a GET request for the Android platform data of the mobile applications service and parses
 * the reply into CommunityResponse.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.CommunityResponse;

import java.lang.reflect.Type;

public class CommunityRequest extends SimpleGsonRequest<CommunityRequest, CommunityResponse> {

    public CommunityRequest() {
        super(HttpMethod.GET);
    }

    @Override
    protected Type getResponseType() {
        return CommunityResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        // The host is read from WikiaApi's service mode on each call, picking the production or
        // the dev services host. The service path and the Android platform path are then appended
        // to it.
        WikiaApi wikiaApi = WikiaApi.get();

        String url = wikiaApi.isServiceInProductionMode()
                    ? "services.cydanix.com/"
                    : "services.wikia-dev.us/";

        return new UrlBuilder("https://", url + Service.MOBILE_APPLICATIONS.getPath(), "/platform/android")
                .build();
    }

    @Override
    protected CommunityRequest self() {
        return this;
    }
}
