/*
 * Fetches a fixed JSON feed for Android with a parameterless GET and parses it into
 * FandomResponse. Its URL does not depend on the environment.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.fandom.FandomResponse;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

public class FandomRequest extends SimpleGsonRequest<FandomRequest, FandomResponse> {

    public FandomRequest() {
        super(HttpMethod.GET);
    }

    @Override
    protected Type getResponseType() {
        return FandomResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        return "https://mobile-apps-fandom-feed.nocookie.net/mobile-apps-fandom-feed/fandom-android.json";
    }

    @Override
    protected FandomRequest self() {
        return this;
    }
}
