/*
 * Carries the single URL given at construction, and it builds the base response through its
 * no-argument constructor.
 */
package com.cydanix.api.response.discussion;

import com.cydanix.api.response.BaseResponse;

public class PostImageResponse extends BaseResponse {

    private final String url;

    public PostImageResponse(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
