/*
 * Passes the environment straight to BaseArticleTopRequest and only fixes the response type to
 * RandomListResponse and the self type used for chaining.
 */
package com.cydanix.api.request;

import com.cydanix.api.response.RandomListResponse;

import java.lang.reflect.Type;

public class RandomListRequest extends BaseArticleTopRequest<RandomListRequest, RandomListResponse> {

    public RandomListRequest(String environment) {
        super(environment);
    }

    @Override
    protected Type getResponseType() {
        return RandomListResponse.class;
    }

    @Override
    protected RandomListRequest self() {
        return this;
    }

}
