/*
 * OkHttp interceptor that adds the current access token, when one exists, as a Cookie header on
 * every request passing through it.
 */
package com.cydanix.singlewikia.di.http;

import com.cydanix.api.AccessTokenFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private static final String COOKIE = "Cookie";
    private static final String ACCESS_TOKEN = "access_token=";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        String accessToken = AccessTokenFactory.getAccessToken();
        // A null token leaves the request unchanged; addHeader appends, so an existing Cookie
        // header is kept alongside the new one.
        if (accessToken != null) {
            builder.addHeader(COOKIE, ACCESS_TOKEN + accessToken);
        }

        return chain.proceed(builder.build());
    }
}
