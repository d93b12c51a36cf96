/*
 * Builds a GET request to the environment's "/wikia.php" with the CURATED_CONTENT controller and
 * PAGE method, parsed into a Page. The page to fetch is not part of the base URL. It is added as a
 * separate parameter through page(), so callers chain page(...) after construction.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.model.Page;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

public class PageRequest extends SimpleGsonRequest<PageRequest, Page> {

    private static final String PARAM_PAGE = "page";

    private String domain;

    public PageRequest(String environment) {
        super(BaseRequest.HttpMethod.GET);
        domain = getHttpsUrlForEnvironment(environment);
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.CURATED_CONTENT)
                .method(Method.PAGE)
                .build();
    }

    /**
     * Stores the page name under the "page" key through the inherited addParam; the value is
     * passed on unchecked.
     */
    public PageRequest page(String page) {
        addParam(PARAM_PAGE, page);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return Page.class;
    }

    @Override
    protected PageRequest self() {
        return this;
    }
}
