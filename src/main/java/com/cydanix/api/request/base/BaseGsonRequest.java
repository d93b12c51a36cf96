/*
 * Parses response bodies as JSON with one shared Gson instance into the type each subclass names
 * through getResponseType. A JsonSyntaxException is rethrown as ParseResponseException, so callers
 * of call() get one parse failure type.
 */
package com.cydanix.api.request.base;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public abstract class BaseGsonRequest<RequestT extends BaseRequest<RequestT, ResponseT, ResultT>,
    ResponseT extends BaseResponse, ResultT> extends BaseRequest<RequestT, ResponseT, ResultT> {

    /**
     * Subclasses also use this instance to serialize their JSON request bodies.
     */
    protected final Gson gson = GsonSingleton.get();

    protected BaseGsonRequest(HttpMethod method) {
        super(method);
    }

    @Override
    protected ResponseT tryParseResponse(String response) throws ParseResponseException {
        try {
            // The cast is unchecked, so getResponseType must name a type assignable to ResponseT.
            // Gson returns null for an empty body, and call() then throws when it sets the status
            // code on the result.
            return (ResponseT) gson.fromJson(response, getResponseType());
        } catch (JsonSyntaxException e) {
            throw new ParseResponseException(e);
        }
    }

    protected abstract Type getResponseType();
}
