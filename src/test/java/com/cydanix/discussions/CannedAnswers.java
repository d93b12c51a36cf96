/*
 * Replaces the app's shared OkHttp client with one whose interceptor answers every request itself
 * and never reaches the network. Tests queue answers with answer() in the order the requests will
 * be made. Each request is recorded in sent and takes the next queued status and body.
 */
package com.cydanix.discussions;

import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.OkHttpClientSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Test client: every request of the app's HTTP client gets the next queued status and body. */
public final class CannedAnswers {
    public final List<Request> sent = new ArrayList<>();
    private final ConcurrentLinkedQueue<Object[]> answers = new ConcurrentLinkedQueue<>();

    public CannedAnswers() {
        // Supplies a fixed access token so that requests needing one can be built.
        AccessTokenFactory.setOnGenerateAccessTokenListener(() -> "t0k");
        OkHttpClientSingleton.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // Requests may come from background threads, so sent is guarded by its own lock, and
            // url() takes the same lock.
            synchronized (sent) {
                sent.add(request);
            }
            Object[] answer = answers.poll();
            // When the queue is empty, a request gets status 500 and body "{}".
            int code = answer == null ? 500 : (Integer) answer[0];
            String body = answer == null ? "{}" : (String) answer[1];
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("-")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());
    }

    public CannedAnswers answer(int code, String body) {
        answers.add(new Object[]{code, body});
        // Returns this so answers can be chained in request order.
        return this;
    }

    public String url(int i) {
        synchronized (sent) {
            return sent.get(i).url().toString();
        }
    }
}
