/*
 * OkHttp interceptor. For each request it builds a copy whose User-Agent header is the string
 * given to the constructor, then passes that copy down the chain. header() replaces any earlier
 * value instead of adding a second one.
 */
package com.cydanix.singlewikia.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Names the app in every request: "{appTag}/{version} (Android: {sdk})".
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String HEADER_USER_AGENT = "User-Agent";

    private final String userAgent;

    public UserAgentInterceptor(final String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request()
                .newBuilder()
                .header(HEADER_USER_AGENT, userAgent)
                .build();
        return chain.proceed(request);
    }
}
