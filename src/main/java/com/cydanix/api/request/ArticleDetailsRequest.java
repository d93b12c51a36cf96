/*
 * Builds a GET request for details of one or more articles on a given wiki domain, and Gson parses
 * the reply into ArticlesDetailResponse. Callers chain the parameter setters, each of which
 * records one query parameter and returns this same instance.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.ArticlesDetailResponse;

import java.lang.reflect.Type;
import java.util.List;

public class ArticleDetailsRequest extends SimpleGsonRequest<ArticleDetailsRequest, ArticlesDetailResponse> {

    private static final String PARAM_ABSTRACT = "abstract";
    private static final String PARAM_IDS = "ids";
    private static final String PARAM_WIDTH = "width";
    private static final String PARAM_HEIGHT = "height";

    private String domain;

    public ArticleDetailsRequest(String domain) {
        super(HttpMethod.GET);
        // The domain is turned into its environment-specific HTTPS base once, here, so getBaseUrl
        // only has to append the path and the controller and method.
        this.domain = getHttpsUrlForEnvironment(domain);
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.ARTICLES)
                .method(Method.DETAILS)
                .build();
    }

    public ArticleDetailsRequest id(int id) {
        addParam(PARAM_IDS, id);
        return this;
    }

    /**
     * Joins the ids into one comma-separated value. For example, [12, 7] builds "12,7," and the
     * trailing comma is cut, giving "12,7". An empty list leaves a length of 0, and Math.max keeps
     * the substring end at 0, so the value is empty instead of throwing.
     */
    public ArticleDetailsRequest ids(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for(Integer id : ids) {
            sb.append(String.valueOf(id.intValue()));
            sb.append(",");
        }

        // drop the trailing comma
        addParam(PARAM_IDS, sb.substring(0, Math.max(0, sb.length() - 1)));
        return this;
    }

    public ArticleDetailsRequest abstractLength(int length) {
        addParam(PARAM_ABSTRACT, length);
        return this;
    }

    /**
     * Shorthand that sends an abstract length of 0.
     */
    public ArticleDetailsRequest abstractEmpty() {
        return abstractLength(0);
    }

    public ArticleDetailsRequest imageSize(int width, int height) {
        addParam(PARAM_WIDTH, width);
        addParam(PARAM_HEIGHT, height);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return ArticlesDetailResponse.class;
    }

    @Override
    protected ArticleDetailsRequest self() {
        return this;
    }
}
