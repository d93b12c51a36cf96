/*
 * Concrete top-articles request that reuses BaseArticleTopRequest's URL and setters. It only fixes
 * Gson parsing to ArticleListResponse and makes self() return this instance, so chained setters
 * keep this type.
 */
package com.cydanix.api.request;

import com.cydanix.api.response.ArticleListResponse;

import java.lang.reflect.Type;

public class ArticleListTopRequest extends BaseArticleTopRequest<ArticleListTopRequest, ArticleListResponse> {

    public ArticleListTopRequest(String domain) {
        super(domain);
    }

    @Override
    protected Type getResponseType() {
        return ArticleListResponse.class;
    }

    @Override
    protected ArticleListTopRequest self() {
        return this;
    }
}
