/*
 * Holds one shared OkHttpClient. init stores the client and rejects null with a
 * NullPointerException, and a later init replaces it. get throws IllegalStateException until init
 * has run.
 */
package com.cydanix.api;

import com.google.common.base.Preconditions;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public class OkHttpClientSingleton {
    private static OkHttpClient client;

    private OkHttpClientSingleton() {
    }

    public static void init(@NotNull OkHttpClient okHttpClient) {
        client = Preconditions.checkNotNull(okHttpClient);
    }

    public static OkHttpClient get() {
        if (client == null) {
            throw new IllegalStateException("OkHttpClientSingleton init() method has not been called");
        }
        return client;
    }
}
