/*
 * Asks an environment's "/wikia.php" for search suggestions through the SEARCH_SUGGESTIONS
 * controller's LIST method and parses them into SuggestionResponse. The base URL carries no search
 * text. query() adds it as a separate parameter, so it is chained after construction.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.SuggestionResponse;

import java.lang.reflect.Type;

public class SuggestionListRequest extends SimpleGsonRequest<SuggestionListRequest, SuggestionResponse> {

    private static final String PARAM_QUERY = "query";

    private String domain;

    public SuggestionListRequest(String environment) {
        super(BaseRequest.HttpMethod.GET);
        domain = getHttpsUrlForEnvironment(environment);
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.SEARCH_SUGGESTIONS)
                .method(Method.LIST)
                .build();
    }

    /**
     * Unlike SearchListRequest.batch, the value goes to addParam with no check.
     */
    public SuggestionListRequest query(String query) {
        addParam(PARAM_QUERY, query);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return SuggestionResponse.class;
    }

    @Override
    protected SuggestionListRequest self() {
        return this;
    }
}
