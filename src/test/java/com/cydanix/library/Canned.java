/*
 * Installs, as the app's shared OkHttp client, one whose interceptor answers every request itself
 * without reaching the network. Tests can then queue JSON answers and read back the URLs asked
 * for. Each new instance replaces the client installed by the one before.
 */
package com.cydanix.library;

import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.OkHttpClientSingleton;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Test client: each request gets the next queued JSON body (200); the requested URLs are kept. */
final class Canned {
    final List<String> urls = new ArrayList<>();
    private final ArrayDeque<String> bodies = new ArrayDeque<>();

    Canned(String... bodies) {
        for (String body : bodies) {
            this.bodies.add(body);
        }
        AccessTokenFactory.setOnGenerateAccessTokenListener(() -> null);
        OkHttpClientSingleton.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            // Once the queued bodies run out, each further request gets an empty JSON object.
            String body = this.bodies.isEmpty() ? "{}" : this.bodies.poll();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());
    }
}
