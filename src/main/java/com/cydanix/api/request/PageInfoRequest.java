/*
 * Builds a GET request to the environment's "/api.php" that asks for info about one page title in
 * JSON and parses the reply into PageInfoResponse. Every query parameter is written into the base
 * URL when getBaseUrl runs. Only the title varies, and it is set once in the constructor.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.PageInfoResponse;

import java.lang.reflect.Type;

public class PageInfoRequest extends SimpleGsonRequest<PageInfoRequest, PageInfoResponse> {

    private static final String PARAM_ACTION = "action";
    private static final String PARAM_TITLES = "titles";
    private static final String PARAM_PROP = "prop";
    private static final String PARAM_FORMAT = "format";

    private static final String VALUE_QUERY = "query";
    private static final String VALUE_INFO = "info";
    private static final String VALUE_JSON = "json";

    private final String title;
    private String domain;

    public PageInfoRequest(String environment, String title) {
        super(BaseRequest.HttpMethod.GET);

        // The domain is resolved once from the environment here, so every later getBaseUrl call
        // reuses the same value.
        this.domain = getHttpsUrlForEnvironment(environment);
        this.title = title;
    }

    @Override
    protected String getBaseUrl() {
        // Example: title "Main Page" gives action=query, titles=Main Page, prop=info and
        // format=json, in the order of these param calls.
        return new UrlBuilder(domain, "/api.php")
                .param(PARAM_ACTION, VALUE_QUERY)
                .param(PARAM_TITLES, title)
                .param(PARAM_PROP, VALUE_INFO)
                .param(PARAM_FORMAT, VALUE_JSON)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return PageInfoResponse.class;
    }

    @Override
    protected PageInfoRequest self() {
        return this;
    }
}
