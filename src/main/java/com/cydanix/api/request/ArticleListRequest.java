/*
 * Builds a GET request that lists articles of a wiki domain in the given namespaces, with expand
 * always on, and Gson parses the reply into ArticlesResponse. Abstract length, image size,
 * category and offset are optional and added through chained setters that return this instance.
 */
package com.cydanix.api.request;

import com.google.common.base.Joiner;
import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.ArticlesResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArticleListRequest extends SimpleGsonRequest<ArticleListRequest, ArticlesResponse> {

    private static final String PARAM_EXPAND = "expand";
    private static final String PARAM_NAMESPACES = "namespaces";
    private static final String PARAM_ABSTRACT = "abstract";
    private static final String PARAM_CATEGORY = "category";
    private static final String PARAM_OFFSET = "offset";
    private static final String PARAM_WIDTH = "width";
    private static final String PARAM_HEIGHT = "height";


    @NotNull
    private final String domain;
    @NotNull
    private final List<Integer> namespaces;

    public ArticleListRequest(@NotNull String domain, @NotNull List<Integer> namespaces) {
        super(HttpMethod.GET);
        // Both arguments pass through Preconditions.checkNotEmpty before the domain is converted
        // to its environment-specific HTTPS form.
        this.domain = getHttpsUrlForEnvironment(Preconditions.checkNotEmpty(domain));
        this.namespaces = Preconditions.checkNotEmpty(namespaces);
    }

    @Override
    protected String getBaseUrl() {
        // expand and namespaces are written into the base URL rather than added with addParam, so
        // every call carries them. For example, namespaces [0, 14] are joined by Joiner into
        // "0,14".
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.ARTICLES)
                .method(Method.LIST)
                .param(PARAM_EXPAND, "true")
                .param(PARAM_NAMESPACES, Joiner.on(',').join(namespaces))
                .build();
    }

    public ArticleListRequest abstractLength(int length) {
        addParam(PARAM_ABSTRACT, length);
        return this;
    }

    public ArticleListRequest abstractEmpty() {
        return abstractLength(0);
    }

    /**
     * Width and height are always set together, as two separate query parameters.
     */
    public ArticleListRequest imageSize(int width, int height) {
        addParam(PARAM_WIDTH, width);
        addParam(PARAM_HEIGHT, height);
        return this;
    }

    /**
     * The category name is sent unchanged as a query parameter.
     */
    public ArticleListRequest category(String category) {
        addParam(PARAM_CATEGORY, category);
        return this;
    }

    /**
     * The offset is taken as a String and sent unchanged.
     */
    public ArticleListRequest offset(String offset) {
        addParam(PARAM_OFFSET, offset);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return ArticlesResponse.class;
    }

    @Override
    protected ArticleListRequest self() {
        return this;
    }
}
