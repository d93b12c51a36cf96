/*
 * Builds a GET request for the curated content list of a wiki on its environment-specific HTTPS
 * domain, optionally narrowed to one section, and parses the reply into CuratedContentResponse.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.CuratedContentResponse;

import java.lang.reflect.Type;

/**
 * Request for curated content of a wiki
 */
public class CuratedContentRequest extends SimpleGsonRequest<CuratedContentRequest, CuratedContentResponse> {

    private static final String PARAM_SECTION = "section";

    private String domain;

    public CuratedContentRequest(String domain) {
        super(HttpMethod.GET);
        // The domain is resolved to its environment-specific HTTPS form once, at construction.
        this.domain = getHttpsUrlForEnvironment(domain);
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.CURATED_CONTENT)
                .method(Method.LIST)
                .build();
    }

    /**
     * Adds the section name as a query parameter and returns this instance for chaining; if it is
     * never called, no section parameter is sent.
     */
    public CuratedContentRequest section(String section) {
        addParam(PARAM_SECTION, section);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return CuratedContentResponse.class;
    }

    @Override
    protected CuratedContentRequest self() {
        return this;
    }
}
