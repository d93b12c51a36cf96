/*
 * Searches an environment's "/wikia.php" through the SEARCH controller's LIST method, limited to a
 * set of namespaces, and parses the reply into SearchListResponse. Environment and namespaces are
 * checked and fixed at construction and written into the base URL. Query and batch are optional
 * parameters added afterwards through the fluent setters.
 */
package com.cydanix.api.request;

import com.google.common.base.Joiner;
import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.SearchListResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchListRequest extends SimpleGsonRequest<SearchListRequest, SearchListResponse> {

    private static final String PARAM_NAMESPACES = "namespaces";
    private static final String PARAM_BATCH = "batch";
    private static final String PARAM_QUERY = "query";

    @NotNull
    private final String domain;

    @NotNull
    private final List<Integer> namespaces;

    public SearchListRequest(@NotNull final String environment, @NotNull final List<Integer> namespaces) {
        super(BaseRequest.HttpMethod.GET);
        // This Preconditions is the project's own util class, not Guava's. The environment is
        // checked before it is resolved, so a failing check stops construction before any domain
        // lookup.
        domain = getHttpsUrlForEnvironment(Preconditions.checkNotEmpty(environment));
        this.namespaces = Preconditions.checkNotEmpty(namespaces);
    }

    @Override
    protected String getBaseUrl() {
        // Namespaces are joined with commas, e.g. [0, 14] becomes namespaces=0,14. Guava's Joiner
        // throws a NullPointerException if the list holds a null element.
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.SEARCH)
                .method(Method.LIST)
                .param(PARAM_NAMESPACES, Joiner.on(',').join(namespaces))
                .build();
    }

    public SearchListRequest batch(int batch) {
        // A batch of zero or less is left out altogether; e.g. batch(0) adds nothing, while
        // batch(2) adds batch=2.
        if (batch > 0) {
            addParam(PARAM_BATCH, batch);
        }
        return this;
    }

    public SearchListRequest query(String query) {
        addParam(PARAM_QUERY, query);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return SearchListResponse.class;
    }

    @Override
    protected SearchListRequest self() {
        return this;
    }
}
