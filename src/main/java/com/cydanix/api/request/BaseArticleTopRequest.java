/*
 * Shared base for requests to the top method of a wiki's articles controller: it fixes the GET
 * method and base URL and offers chainable setters for namespaces, image size, limit, expand and
 * abstract length. The RequestT type parameter together with the abstract self() lets each setter
 * return the concrete subclass, so a chain keeps subclass methods available. Subclasses supply
 * only the response type and self().
 */
package com.cydanix.api.request;

import com.google.common.base.Joiner;
import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.util.Preconditions;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class BaseArticleTopRequest<RequestT extends SimpleGsonRequest<RequestT, ResponseT>, ResponseT extends BaseResponse> extends SimpleGsonRequest<RequestT, ResponseT> {

    private static final String PARAM_EXPAND = "expand";
    private static final String PARAM_NAMESPACES = "namespaces";
    private static final String PARAM_ABSTRACT = "abstract";
    private static final String PARAM_WIDTH = "width";
    private static final String PARAM_HEIGHT = "height";
    private static final String PARAM_LIMIT = "limit";

    @NotNull
    private final String domain;

    public BaseArticleTopRequest(@NotNull String domain) {
        super(HttpMethod.GET);
        // The domain is checked to be non-empty before it is converted to its environment-specific
        // HTTPS form.
        this.domain = getHttpsUrlForEnvironment(Preconditions.checkNotEmpty(domain));
    }

    @Override
    public String getBaseUrl() {
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.ARTICLES)
                .method(Method.TOP)
                .build();
    }


    /**
     * Namespaces must be non-empty and are joined with commas in the collection's iteration order.
     * For example, {0, 6} becomes "0,6".
     */
    public RequestT namespaces(@NotNull Collection<Integer> namespaces) {
        addParam(PARAM_NAMESPACES, Joiner.on(',').join(Preconditions.checkNotEmpty(namespaces)));
        return self();
    }

    public RequestT imageSize(int width, int height) {
        addParam(PARAM_WIDTH, width);
        addParam(PARAM_HEIGHT, height);
        return self();
    }

    public RequestT limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return self();
    }

    /**
     * expand and noExpand write the same key, as "true" and "false"; which one wins when both are
     * called depends on how addParam handles a repeated key.
     */
    public RequestT expand() {
        addParam(PARAM_EXPAND, "true");
        return self();
    }

    public RequestT noExpand() {
        addParam(PARAM_EXPAND, "false");
        return self();
    }

    public RequestT abstractLength(int length) {
        addParam(PARAM_ABSTRACT, length);
        return self();
    }

    /**
     * Shorthand for an abstract length of 0.
     */
    public RequestT abstractEmpty() {
        return abstractLength(0);
    }
}
