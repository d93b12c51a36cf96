package com.cydanix.api.request.base;

import com.cydanix.api.response.BaseResponse;

/**
 * @param <RequestT>The request type implementing this abstract class
 * @param <ResponseT>The serialized JSON body object
 */
public abstract class SimpleGsonRequest<RequestT extends BaseRequest<RequestT, ResponseT, ResponseT>,
        ResponseT extends BaseResponse>
        extends BaseGsonRequest<RequestT, ResponseT, ResponseT> {

    protected SimpleGsonRequest(HttpMethod method) {
        super(method);
    }

    /**
     * The parsed body is the result as is, which is why ResultT and ResponseT are the same type.
     */
    @Override
    protected ResponseT transform(ResponseT response) {
        return response;
    }
}
