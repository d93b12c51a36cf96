/*
 * Fetches wiki details as JSON from the WIKIS controller's DETAILS method on a fixed host, not on
 * a domain derived from an environment, and parses them into WikiResponse. The constructor picks
 * the host once from WikiaApi's domain prefix by the same rule as ResourceRequest. Wiki ids are
 * added afterwards through either id() overload.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.WikiResponse;

import java.lang.reflect.Type;

public class WikiDetailsRequest extends SimpleGsonRequest<WikiDetailsRequest, WikiResponse> {

    private static final String BASE_URL = "www.cydanix.com";
    private static final String PARAM_FORMAT = "format";
    private static final String PARAM_IDS = "ids";

    private String url = BASE_URL;

    public WikiDetailsRequest() {
        super(BaseRequest.HttpMethod.GET);
        WikiaApi wikiaApi = WikiaApi.get();
        // Example: a prefix "qa" makes the host "qa." + BASE_URL. No prefix, or one containing
        // "dev-", keeps BASE_URL.
        if (wikiaApi.hasDomainPrefix() && !wikiaApi.getDomainPrefix().contains("dev-")) {
            url = wikiaApi.getDomainPrefix() + "." + BASE_URL;
        }
    }

    @Override
    protected Type getResponseType() {
        return WikiResponse.class;
    }

    /**
     * This override is public, wider than the protected hooks, so code outside the request classes
     * can read the built URL.
     */
    @Override
    public String getBaseUrl() {
        return new UrlBuilder("https://", url, "/wikia.php")
                .controller(Controller.WIKIS)
                .method(Method.DETAILS)
                .param(PARAM_FORMAT, "json")
                .build();
    }

    /**
     * Both overloads write the same "ids" key. Whether a second call adds another value or
     * replaces the first depends on addParam.
     */
    public WikiDetailsRequest id(String id) {
        addParam(PARAM_IDS, id);
        return this;
    }

    public WikiDetailsRequest id(int id) {
        addParam(PARAM_IDS, id);
        return this;
    }

    @Override
    protected WikiDetailsRequest self() {
        return this;
    }
}
