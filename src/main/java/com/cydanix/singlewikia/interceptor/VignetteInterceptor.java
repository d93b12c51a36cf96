/*
 * Changes only requests whose URL Vignette recognises and passes all others on untouched; the
 * header value is the package name fixed at construction.
 */
package com.cydanix.singlewikia.interceptor;

import android.support.annotation.NonNull;

import com.cydanix.api.vignette.Vignette;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor adding the application's package name as the HttpHeader "X-App-Referer"
 * for any applicable Vignette request.
 */
public class VignetteInterceptor implements Interceptor {

    private static final String X_APP_REFERER = "X-App-Referer";

    private final String packageName;

    public VignetteInterceptor(final String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        final Request original = chain.request();

        if (Vignette.isVignette(chain.request().url().toString())) {

            final Request request = original.newBuilder()
                    .header(X_APP_REFERER, packageName)
                    .build();

            return chain.proceed(request);

        } else {
            return chain.proceed(original);
        }

    }
}
