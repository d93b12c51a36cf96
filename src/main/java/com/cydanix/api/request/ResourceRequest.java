/*
 * Fetches resources from the GAME_GUIDES controller's RESOURCES method over HTTPS on a fixed
 * community host, not on a domain derived from an environment. The constructor picks the host once
 * from WikiaApi's domain prefix, and getBaseUrl only reads it.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.ResourceResponse;

import java.lang.reflect.Type;

public class ResourceRequest extends SimpleGsonRequest<ResourceRequest, ResourceResponse> {

    private static final String COMMUNITY_URL = "community.cydanix.com";

    private String url = COMMUNITY_URL;

    public ResourceRequest() {
        super(BaseRequest.HttpMethod.GET);
        WikiaApi wikiaApi = WikiaApi.get();
        // Example: a prefix "qa" makes the host "qa." + COMMUNITY_URL. No prefix, or a prefix
        // containing "dev-", keeps the bare COMMUNITY_URL.
        if (wikiaApi.hasDomainPrefix() && !wikiaApi.getDomainPrefix().contains("dev-")) {
            url = wikiaApi.getDomainPrefix() + "." + COMMUNITY_URL;
        }
    }

    @Override
    protected Type getResponseType() {
        return ResourceResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder("https://", url, "/wikia.php")
                .controller(Controller.GAME_GUIDES)
                .method(Method.RESOURCES)
                .build();
    }

    @Override
    protected ResourceRequest self() {
        return this;
    }
}
