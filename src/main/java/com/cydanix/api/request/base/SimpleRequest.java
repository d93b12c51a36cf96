/*
 * Base for requests that parse the body themselves and return the parsed response as the result,
 * because transform passes it through unchanged.
 */
package com.cydanix.api.request.base;

import com.cydanix.api.response.BaseResponse;

public abstract class SimpleRequest<RequestT extends BaseRequest<RequestT, ResponseT, ResponseT>, ResponseT extends BaseResponse>
        extends BaseRequest<RequestT, ResponseT, ResponseT> {

    protected SimpleRequest(HttpMethod httpMethod) {
        super(httpMethod);
    }

    @Override
    protected ResponseT transform(ResponseT response) {
        return response;
    }
}
