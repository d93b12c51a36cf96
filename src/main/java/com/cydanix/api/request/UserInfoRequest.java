/*
 * Looks up one user by name through the environment's "/api.php" with action=query and list=users,
 * asking for JSON parsed into UserInfoResponse. Every parameter is written into the base URL, so
 * nothing needs to be set after construction.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.UserInfoResponse;

import java.lang.reflect.Type;

public class UserInfoRequest extends SimpleGsonRequest<UserInfoRequest, UserInfoResponse> {

    private static final String PARAM_ACTION = "action";
    private static final String PARAM_LIST = "list";
    /**
     * "ususers" is the literal query key that carries the username and must stay spelled this way.
     */
    private static final String PARAM_USUSERS = "ususers";
    private static final String PARAM_FORMAT = "format";

    private static final String VALUE_QUERY = "query";
    private static final String VALUE_USERS = "users";
    private static final String VALUE_JSON = "json";

    private final String username;
    private String domain;

    public UserInfoRequest(String environment, String username) {
        super(BaseRequest.HttpMethod.GET);

        this.domain = getHttpsUrlForEnvironment(environment);
        this.username = username;
    }

    @Override
    protected String getBaseUrl() {
        // Example: username "ExampleUser" gives action=query, list=users, ususers=ExampleUser and
        // format=json.
        return new UrlBuilder(domain, "/api.php")
                .param(PARAM_ACTION, VALUE_QUERY)
                .param(PARAM_LIST, VALUE_USERS)
                .param(PARAM_USUSERS, username)
                .param(PARAM_FORMAT, VALUE_JSON)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return UserInfoResponse.class;
    }

    @Override
    protected UserInfoRequest self() {
        return this;
    }
}
